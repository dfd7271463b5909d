/*
 * Fold step that keeps the first ThreadStateElement it sees and ignores later ones; the result
 * stays null when no element matches.
 */
package unnamed

object FindElement : LambdaBase(2), TwoArgFunction<Any?, ExecutionContext.Element, Any?> {
    override fun invoke(found: Any?, element: ExecutionContext.Element): Any? {
        return found as ThreadStateElement<*>? ?: element as? ThreadStateElement<*>
    }
}
