/*
 * Wraps an order id from a Bundle; a missing "orderId" key yields 0.
 */
package unnamed

import android.os.Bundle

/** 回收员消息页的参数：订单 id（导航时放在 "orderId" 下） */
class MasterMessageArgs(private val orderId: Int) {
    fun id() = orderId

    companion object {
        fun args(bundle: Bundle) = MasterMessageArgs(bundle.getInt("orderId"))
    }
}
