/*
 * Function marker for five contravariant inputs, declaring no invoke itself.
 */
package unnamed

interface FiveArgCallback<in P1, in P2, in P3, in P4, in P5, out R> : Function<R> {
}
