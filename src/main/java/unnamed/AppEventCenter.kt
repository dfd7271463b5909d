/*
 * Holds app-wide events by number in one shared instance. A ConditionEvent collects waiting
 * callbacks and later hands each the current condition. The lifecycle observer removes a waiting
 * page's callback when that page is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 应用内按编号登记的事件；事件 0 是“用户已同意协议”。
 */
class AppEventCenter {
    /**
     * Values are untyped, so readers must cast; event 0 holds a ConditionEvent.
     */
    val events = mutableMapOf<Int, Any>()

    companion object {
        private val center = AppEventCenter()

        fun registry() = center
    }
}

/**
 * 条件事件：条件成立后由 notifyCallbacks 交给等待的回调。
 */
class ConditionEvent(val condition: () -> Boolean) {
    val callbacks = mutableListOf<(Boolean) -> Unit>()

    fun notifyCallbacks() {
        val result = condition()
        // Iterates a copy, so a callback that removes itself or adds another during notification
        // does not break the loop.
        callbacks.toList().forEach { it(result) }
        // Callbacks fire once; later waiters must register again.
        callbacks.clear()
    }
}

/**
 * 页面销毁时从 [event] 里去掉它的回调；type 1 表示随 ON_DESTROY 去掉。
 */
class CallbackLifecycleObserver(
    private val event: ConditionEvent,
    private val callback: (Boolean) -> Unit,
    private val type: Int
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Other type values never remove anything, and the observer stays attached.
        if (type == 1 && event == Lifecycle.Event.ON_DESTROY) {
            this.event.callbacks.remove(callback)
            source.lifecycle.removeObserver(this)
        }
    }
}
