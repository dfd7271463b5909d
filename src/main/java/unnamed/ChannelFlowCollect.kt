/*
 * Builds a channel chosen by the flow's capacity and overflow setting, creates zi0 on it with
 * dh.c(scope, flowContext), calls l0 with the producer, then hands the coroutine and collector to
 * jr.a.
 */
package unnamed

class ChannelFlowCollect(
    val collector: ir<Any?>,
    val channelFlow: pb<Any?>
) : suspend (jh) -> Unit {

    override suspend fun invoke(scope: jh) {
        val flowContext: bh = channelFlow.a_4
        var capacity: Int = channelFlow.b
        // an optional channel is produced with the default buffer
        if (capacity == -3) capacity = -2
        val onBufferOverflow: d9 = channelFlow.c
        val producer = ob(channelFlow, null)
        // Capacity -2 passes lb.a.b to l5 under SUSPEND and 1 otherwise; 0 with SUSPEND and
        // Int.MAX_VALUE both build a50, with second argument 1 and 0.
        val channel: v<Any?> = when (capacity) {
            -2 -> l5(
                if (onBufferOverflow == d9.SUSPEND) lb.a.b else 1,
                onBufferOverflow,
                null
            )

            -1 -> {
                // Capacity -1 with any setting but SUSPEND throws IllegalArgumentException here.
                require(onBufferOverflow == d9.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                cf(null)
            }

            0 -> if (onBufferOverflow == d9.SUSPEND) a50(null, 1) else l5(1, onBufferOverflow, null)

            Int.MAX_VALUE -> a50(null, 0)

            else -> if (capacity == 1 && onBufferOverflow == d9.DROP_OLDEST) {
                cf(null)
            } else {
                l5(capacity, onBufferOverflow, null)
            }
        }
        val coroutine = zi0(dh.c(scope, flowContext), channel)
        coroutine.l0(3, coroutine, producer)
        jr.a(collector, coroutine, true)
    }

}
