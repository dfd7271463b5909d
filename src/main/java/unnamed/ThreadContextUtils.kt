/*
 * Saves and restores thread-local state for the elements of an ExecutionContext. getInitialState
 * counts the ThreadStateElements with CountFold. prepareThreadContext then updates them and
 * returns a marker when there are none, the single element's previous state, or a SelectState
 * holding every element. restoreThreadContext must get that result and the same context to undo
 * the changes.
 */
package unnamed

object ThreadContextUtils {
    @JvmField
    val NO_THREAD_ELEMENTS = Marker("NO_THREAD_ELEMENTS")

    @JvmStatic
    fun restoreThreadContext(context: ExecutionContext, oldState: Any?) {
        if (oldState === NO_THREAD_ELEMENTS) return
        if (oldState is SelectState) {
            // Goes in reverse, so the element updated last is restored first.
            for (i: Int in oldState.waiters.indices.reversed()) {
                oldState.waiters[i]!!.restoreState(oldState.values[i])
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            val element = context.fold<Any?>(null, FindElement) as ThreadStateElement<Any?>
            element.restoreState(oldState)
        }
    }

    @JvmStatic
    fun prepareThreadContext(context: ExecutionContext, state: Any?): Any? {
        var state1 = state
        // A caller may pass the value from getInitialState to avoid folding again; null makes the
        // method count here.
        if (state1 == null) state1 = getInitialState(context)
        return when {
            // A count of 0 means the context holds no ThreadStateElement.
            state1 == 0 -> NO_THREAD_ELEMENTS
            // An Int here is 2 or more, since CountFold returns the element itself for a single
            // match.
            state1 is Int -> context.fold(SelectState(context, state1 as Int), CollectElements)
            else -> (state1 as ThreadStateElement<*>).updateState(context)
        }
    }

    @JvmStatic
    fun getInitialState(context: ExecutionContext): Any {
        // Never null, because the fold starts at 0 and CountFold returns only an Int or an
        // element.
        return context.fold<Any?>(0, CountFold)!!
    }
}
