/*
 * One segment of a multi-producer ring queue whose head, tail and frozen and closed flags share
 * one packed Long that is changed only by compare-and-set through stateUpdater. A producer claims
 * a tail slot with a CAS and writes the element afterwards. When a segment fills, allocateNext
 * freezes it and copies its live slots into a successor of twice the capacity, linked through
 * _next. A frozen segment rejects adds, and removeFirstOrNull answers with removedMarker so the
 * caller moves on to the successor.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Lock-free ring buffer segment. [_state] packs the head index (bits 0-29), the tail index
 * (bits 30-59), the frozen flag (bit 60) and the closed flag (bit 61).
 */
class LockFreeRingQueue<E>(val capacity: Int, val closeOnFull: Boolean) {
    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _state: Long = 0

    /**
     * Because capacity is a power of two, index and mask picks the slot, while the indices
     * themselves count in 30 bits and wrap.
     */
    val mask: Int = capacity - 1

    val array = AtomicReferenceArray<Any?>(capacity)

    init {
        // The mask must fit the 30-bit index fields, and capacity and mask being zero proves that
        // capacity is a power of two.
        check(mask <= 1073741823) { "Check failed." }
        check((capacity and mask) == 0) { "Check failed." }
    }

    /**
     * Returns 0 when the element was added, 1 when the segment is full or frozen, 2 when it is closed.
     */
    fun addLast(element: E): Int {
        while (true) {
            val state = _state
            if ((state and 0x3000000000000000L) != 0L) {
                return if ((state and 0x2000000000000000L) != 0L) 2 else 1
            }
            val h = ((state and 0x3fffffffL) ushr 0).toInt()
            val t = ((state and 0xfffffffc0000000L) ushr 30).toInt()
            // Two slots always stay unused: with capacity 8, head 0 and tail 6, (6+2) and 7 is 0,
            // so the seventh add reports full.
            if ((t + 2 and mask) == (h and mask)) return 1
            if (!closeOnFull) {
                val curArr = array.get(t and mask)
                // A non-null tail slot is one a remover has claimed but not yet cleared; large
                // rings that are at most half used retry instead of reporting full.
                if (curArr != null) {
                    if (capacity >= 1024 && ((t - h) and 0x3fffffff) <= (capacity shr 1)) continue
                    return 1
                }
            }
            val nextT = (t + 1) and 0x3fffffff
            val update = (state and 0x0fffffffc0000000L.inv()) or (nextT.toLong() shl 30)
            if (stateUpdater.compareAndSet(this, state, update)) {
                // The element is written only after the tail CAS, so removeFirstOrNull can meet a
                // null in a slot that is already claimed.
                array.set(t and mask, element)
                var curr: LockFreeRingQueue<E>? = this
                // Copy the element into the next segments while this one is frozen
                while (curr != null && (curr._state and 0x1000000000000000L) != 0L) {
                    val n = curr.allocateNext()
                    curr = n
                    val curArr = n.array.get(n.mask and t)
                    // The copied slot must still be the IndexMarker for t; anything else means it
                    // already holds a value, so copying stops.
                    if (!(curArr is IndexMarker) || curArr.index != t) {
                        curr = null
                        break
                    }
                    n.array.set(n.mask and t, element)
                }
                return 0
            }
        }
    }

    /**
     * Freezes this segment and returns the next one, creating it with double capacity if needed.
     */
    fun allocateNext(): LockFreeRingQueue<E> {
        while (true) {
            var state = _state
            if ((state and 0x1000000000000000L) == 0L) {
                val frozen = state or 0x1000000000000000L
                if (!stateUpdater.compareAndSet(this, state, frozen)) continue
                state = frozen
            }
            while (true) {
                @Suppress("UNCHECKED_CAST")
                val existing = _next as LockFreeRingQueue<E>?
                if (existing != null) return existing
                val check = nextUpdater
                val next = LockFreeRingQueue<E>(capacity * 2, closeOnFull)
                var i = ((state and 0x3fffffffL) ushr 0).toInt()
                val endIndex = ((state and 0xfffffffc0000000L) ushr 30).toInt()
                while (true) {
                    if ((i and mask) == (endIndex and mask)) break
                    // Slots that are claimed but not yet written become IndexMarker(i), so a late
                    // producer can still fill them in the copy.
                    val curArr = array.get(i and mask) ?: IndexMarker(i)
                    next.array.set(next.mask and i, curArr)
                    i++
                }
                // The successor keeps the same head and tail values and the closed bit, only
                // unfrozen; its larger mask maps those indices to other slots.
                next._state = state and 0x1000000000000000L.inv()
                // Only one successor wins the CAS on _next, and the outer loop then returns
                // whichever segment is stored there.
                while (!check.compareAndSet(this, null, next) && check.get(this) == null) {
                }
            }
        }
    }

    fun close(): Boolean {
        while (true) {
            val state = _state
            if ((state and 0x2000000000000000L) != 0L) return true
            if ((state and 0x1000000000000000L) != 0L) return false
            val update = state or 0x2000000000000000L
            if (stateUpdater.compareAndSet(this, state, update)) return true
        }
    }

    fun removeFirstOrNull(): Any? {
        while (true) {
            val state = _state
            if ((state and 0x1000000000000000L) != 0L) return removedMarker
            val h = ((state and 0x3fffffffL) ushr 0).toInt()
            val t = ((state and 0xfffffffc0000000L) ushr 30).toInt()
            if ((t and mask) == (h and mask)) return null
            val curArr = array.get(h and mask)
            // A null slot belongs to a producer that has not written yet; without closeOnFull the
            // loop spins until the value appears.
            if (curArr == null) {
                if (closeOnFull) return null
                continue
            }
            if (curArr is IndexMarker) return null
            val nextH = (h + 1) and 0x3fffffff
            val update = (nextH.toLong() shl 0) or (state and 0x3fffffffL.inv())
            if (stateUpdater.compareAndSet(this, state, update)) {
                array.set(h and mask, null)
                return curArr
            }
            // After a lost head CAS with closeOnFull set, head becomes nextH in the first unfrozen
            // segment of the chain, and the element read earlier is returned.
            if (closeOnFull) {
                var curr: LockFreeRingQueue<E>? = this
                while (curr != null) {
                    val s = curr._state
                    val hh = ((s and 0x3fffffffL) ushr 0).toInt()
                    if ((s and 0x1000000000000000L) != 0L) {
                        val n = curr.allocateNext()
                        curr = n
                    } else if (stateUpdater.compareAndSet(curr, s, (s and 0x3fffffffL.inv()) or (nextH.toLong() shl 0))) {
                        curr.array.set(curr.mask and hh, null)
                        curr = null
                    }
                }
                return curArr
            }
        }
    }

    fun size(): Int {
        val state = _state
        // Masking the difference to 30 bits handles wrapping: head 0x3ffffffe and tail 1 give a
        // size of 3.
        return 0x3fffffff and (((state and 0xfffffffc0000000L) ushr 30).toInt() - ((state and 0x3fffffffL) ushr 0).toInt())
    }

    fun isEmpty(): Boolean {
        val state = _state
        return ((state and 0x3fffffffL) ushr 0).toInt() == ((state and 0xfffffffc0000000L) ushr 30).toInt()
    }

    companion object {
        val removedMarker: Symbol = Symbol("REMOVE_FROZEN")

        val nextUpdater: AtomicReferenceFieldUpdater<LockFreeRingQueue<*>, Any> = AtomicReferenceFieldUpdater.newUpdater(
            LockFreeRingQueue::class.java,
            Any::class.java, "_next"
        )

        val stateUpdater: AtomicLongFieldUpdater<LockFreeRingQueue<*>> =
            AtomicLongFieldUpdater.newUpdater(LockFreeRingQueue::class.java, "_state")
    }

    /**
     * Placeholder for a slot whose element has not been copied into the next segment yet.
     */
    class IndexMarker(@JvmField val index: Int)
}
