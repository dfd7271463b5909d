/*
 * Two-argument function type used by the fold steps that are passed to ExecutionContext.fold.
 */
package unnamed

interface TwoArgFunction<in P1, in P2, out R> : kotlin.jvm.internal.FunctionBase<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
