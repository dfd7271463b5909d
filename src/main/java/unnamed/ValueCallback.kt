/*
 * Covariant ValueSource subtype that adds no members of its own.
 */
package unnamed

interface ValueCallback<out V : Any?> : ValueSource<V> {
}
