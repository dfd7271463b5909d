/*
 * A marker interface that extends JobHandle and adds no members of its own.
 */
package unnamed

interface ScopedJob : JobHandle {
}
