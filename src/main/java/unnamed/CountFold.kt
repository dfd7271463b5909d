package unnamed

/**
 * Fold step that counts ThreadStateElements in a context and returns the state unchanged for other
 * elements.
 */
object CountFold : LambdaBase(2), TwoArgFunction<Any?, ExecutionContext.Element, Any?> {
    override fun invoke(countState: Any?, element: ExecutionContext.Element): Any? {
        // Starting from 0, the first match returns that element itself. A second match sees a
        // non-Int state, treats it as 1 and yields 2. A third yields 3.
        return when (element) {
            is ThreadStateElement<*> -> (countState as? Int ?: 1).let { count ->
                if (count == 0) element else count + 1
            }
            else -> countState
        }
    }
}
