package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

internal class UndispatchedCollector<T>(
    flowCollector: FlowCollector<T>,
    @JvmField val context: CoroutineContext
) : FlowCollector<T> {
    /**
     * Computed once and reused on every emit into context.
     */
    @JvmField val threadState = ThreadContext.getInitialState(context)

    // Forwards each value to the downstream collector inside the target context.
    @JvmField val emitRef: suspend (T) -> Unit = { flowCollector.emit(it) }

    /**
     * Switches context without dispatching, so each emit continues on the caller's thread.
     */
    override suspend fun emit(value: T): Unit = withContextUndispatched(context, value, threadState, emitRef)
}
