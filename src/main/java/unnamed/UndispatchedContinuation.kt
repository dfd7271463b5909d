/*
 * A DispatchedContinuation that adds UndispatchedMarker to its context if it is absent. When the
 * wrapped continuation's interceptor is not a CoroutineDispatcher, it also saves thread-context
 * state in a ThreadLocal at construction. afterResume first restores and clears that saved state.
 * It then prepares the wrapped continuation's thread context around resumeWith and restores it
 * afterwards, unless an undispatched wrapper found during preparation still held its own saved
 * state.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * 不经调度恢复时，保存并还原线程上下文元素。
 */
class UndispatchedContinuation<in T : Any>(
    context: CoroutineContext,
    continuation: Continuation<T>,
) : DispatchedContinuation<T>(
    context.let { if (it[UndispatchedMarker] == null) it + UndispatchedMarker else it },
    continuation
) {

    @JvmField
    var threadLocalState: ThreadLocal<kotlin.Pair<CoroutineContext, Any?>?> = ThreadLocal()

    init {
        // The values are prepared and at once restored, and the pair is kept so afterResume can
        // restore it again.
        if (continuation.context[ContinuationInterceptor] !is CoroutineDispatcher) {
            val values = prepareThreadContext(context, null)
            restoreThreadContext(context, values)
            threadLocalState.set(context to values)
        }
    }

    override fun afterResume(state: Any?) {
        // The saved state is used at most once. Clearing it makes a later tryClearThreadLocal
        // return false.
        threadLocalState.get()?.let {
            restoreThreadContext(it.first, it.second)
            threadLocalState.set(null)
        }

        val result: Result<T> = state.unwrap()

        val context = continuation.context
        val oldValue = prepareThreadContext(context, null)
        // When the oldValue is NO_THREAD_ELEMENTS, nothing was installed, so no undispatched
        // wrapper is looked up.
        val undispatched =
            if (oldValue !== NO_THREAD_ELEMENTS) startUndispatched(continuation, context, oldValue) else null

        try {
            continuation.resumeWith(result)
        } finally {
            // The context is restored here only when no wrapper was found, or when that wrapper
            // still had saved state and this call cleared it.
            if (undispatched == null || undispatched.tryClearThreadLocal()) {
                restoreThreadContext(context, oldValue)
            }
        }
    }

    fun tryClearThreadLocal(): Boolean {
        // Returns true only when saved state existed and was just cleared.
        if(threadLocalState.get() == null) return false

        threadLocalState.set(null)
        return true
    }
}
