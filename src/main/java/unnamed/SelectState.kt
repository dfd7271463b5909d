/*
 * Per-select bookkeeping: the select's context, plus values and waiters arrays both sized to the
 * tracked event count, and an index counter starting at 0.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class SelectState(
    // 此select的上下文
    @JvmField val context: CoroutineContext,
    // 应该跟踪的事件数量
    size: Int,
) {
    // 此select起始的所有状态跟踪的底层数组
    @JvmField val values = arrayOfNulls<Any?>(size)
    // 与 values 同样大小的元素数组
    @JvmField val waiters = arrayOfNulls<SelectWaiter<Any?>?>(size)
    @JvmField var index = 0
}
