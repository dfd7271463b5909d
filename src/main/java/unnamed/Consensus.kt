package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class Consensus<T> : Outcome() {
    private companion object {
        @JvmField
        val UPDATER = AtomicReferenceFieldUpdater.newUpdater<Consensus<*>, Any>(
            Consensus::class.java,
            Any::class.java,
            "_consensus"
        )
    }


    /**
     * 保存共识结果的字段。
     * 它从 [UNDECIDED] 开始，只会通过一次成功的比较并交换被改变。
     */
    @Volatile
    private var _consensus: Any = UNDECIDED

    /**
     * 为给定值计算提议的决定。
     *
     * @param value 参与操作的值。
     * @return 提议的决定。
     */
    protected abstract fun propose(value: T): Any

    /**
     * 若尚未达成共识，则计算提议并尝试通过比较并交换将其设为共识，
     * 然后调用 [onDecided]。
     *
     * @param value 参与操作的值。
     * @return 已达成的共识值。
     */
    @Suppress("UNCHECKED_CAST")
    override fun decide(value: Any?): Any
    {
        var decision = _consensus
        if (decision === UNDECIDED)
        {
            // propose may run on several threads at once, but only one proposal is stored.
            val proposed = propose(value as T)
            // Re-read after propose, which may be slow, to skip a CAS another thread has already
            // made pointless.
            decision = _consensus
            if (decision === UNDECIDED)
            {
                // A caller that loses the CAS adopts the winner's value, so every caller returns
                // the same decision.
                decision = if (UPDATER.compareAndSet(this, UNDECIDED, proposed)) proposed else _consensus
            }
        }

        // Runs for every caller, including those arriving after the decision was made.
        onDecided(value as T, decision)

        return decision
    }

    /**
     * 共识确定后调用。
     * 在这个阶段，‘_consensus’ 字段的值是稳定的。
     *
     * @param result 参与操作的值。
     * @param consensusResult 共识决定。
     */
    abstract fun onDecided(result: T, consensusResult: Any)
}
