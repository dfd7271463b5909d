/*
 * A node for a lock-free list that stands for a closed channel. Offer and poll return the node
 * itself, which carries cause. Resume attempts from either side return CLOSED_MARKER, and their
 * completion steps do nothing.
 */
package unnamed

/**
 * Marks a channel that has been closed with [cause].
 */
class ClosedChannel<E>(
    @JvmField val cause: Throwable?
) : LockFreeLinkedListNode(), Closed<E> {

    override val offerResult: Any get() = this
    override val pollResult: Any? get() = this
    override fun tryResumeSend(): Symbol = CLOSED_MARKER
    override fun completeResumeSend() {}
    override fun resumeSendClosed(closed: ClosedChannel<*>) {}
    override fun tryResumeReceive(value: E): Symbol = CLOSED_MARKER
    override fun completeResumeReceive() {}

    override fun toString(): String = "Closed@" + hexAddress(this) + "[$cause]"
}
