/*
 * Collector that forwards each emitted value to the channel's send, suspending whenever send
 * suspends.
 */
package unnamed

class FlowAdapter<T>(
    @JvmField val delegate: ValueChannel<T>
) : ValueCollector<T> {
    override suspend fun emit(value: T) = delegate.send(value)
}
