/*
 * Abstract base type that adds no members to ComponentHolder.
 */
package unnamed

abstract class ContextElement : ComponentHolder
