/*
 * Fold step that stores updateState's result for each ThreadStateElement in a context into a
 * SelectState, in fold order. It returns every other element's state unchanged.
 */
package unnamed

object CollectElements : LambdaBase(2), TwoArgFunction<Any?, ExecutionContext.Element, Any?> {
    override fun invoke(result: Any?, element: ExecutionContext.Element): Any? {
        result as SelectState
        return when (element) {
            is ThreadStateElement<*> -> {
                @Suppress("UNCHECKED_CAST")
                element as ThreadStateElement<Any?>
                // index moves forward after each element, so values[i] and waiters[i] refer to the
                // same element; restoreThreadContext relies on this when it walks them in reverse.
                with(result) {
                    values[index] = element.updateState(context)
                    waiters[index++] = element
                }
                result
            }
            else -> result
        }
    }
}
