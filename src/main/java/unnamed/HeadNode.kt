/*
 * A list head that is never removable; calling remove() always throws.
 */
package unnamed

/**
 * 头节点
 */
open class HeadNode : LinkedListNode() {
    final override fun remove(): Boolean = throw IllegalStateException("head cannot be removed")
    final override val isRemovable: Boolean get() = false
}
