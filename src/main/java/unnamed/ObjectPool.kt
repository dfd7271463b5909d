/*
 * Hands out reusable slots under the pool's own monitor. Acquire lazily creates the array, doubles
 * it once every slot is taken, then scans circularly from nextIndex, creating missing slots, until
 * one accepts tryAcquire. Release decrements the count and collects the slot's waiters, which it
 * resumes after leaving the lock.
 */
package unnamed

import kotlin.coroutines.resume

/**
 * 基于槽的对象池
 */
abstract class ObjectPool<S : Slot<*>>
{
    /**
     * 槽数组
     */
    private var slots: Array<S?>? = null

    /**
     * 已获取的槽数目
     */
    private var acquiredCount = 0

    /**
     * 下一个要尝试的槽位索引
     */
    private var nextIndex = 0

    abstract fun createArray(): Array<S?>

    /**
     * 创建新的槽
     */
    abstract fun create(): S

    /**
     * 获取一个可用的槽
     */
    fun acquire(): S
    {
        return synchronized(this) {
            var current = slots
            if (current == null)
            {
                current = createArray().also { slots = it }
            }
            else if (acquiredCount >= current.size)
            {
                // 槽已用尽时将数组扩容一倍
                current = current.copyOf(current.size * 2).also { slots = it }
            }
            // Starting where the previous scan stopped spreads acquisitions across slots instead
            // of always probing from index 0.
            var index = nextIndex
            var slot: S
            //索引到达末尾时回绕到开头
            do
            {
                // Null entries, such as the new tail left by copyOf, get a fresh slot on demand.
                slot = current[index] ?: create().also { current[index] = it }
                if (++index >= current.size)
                {
                    index = 0
                }
            } while (!slot.tryAcquire(this))
            nextIndex = index
            acquiredCount++
            slot
        }
    }

    fun release(slot:S)
    {
        synchronized(this)
        {
            --acquiredCount
            if (acquiredCount == 0)
            {
                nextIndex = 0
            }
            // The waiters are gathered inside the lock but resumed outside it, so their
            // continuations never run while the pool monitor is held.
            slot.releaseWaiters(this)
        }?.forEach{ it?.resume(Unit)}
    }
}
