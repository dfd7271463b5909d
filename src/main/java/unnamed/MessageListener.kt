/*
 * Checks each push's orderId against the order the user message page has open. A matching message
 * is appended through messageViewModel, and for all but delay requests the bottom bar's service
 * status moves too. MessageStateCallback removes the listener from MessageCenter.systemListeners.
 */
package unnamed

import com.velreza.app.data.model.message.ApplyDelayMessage
import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import com.velreza.app.data.model.message.SystemMessage
import com.velreza.app.user.UserMessageFragment

/** 用户消息页的推送监听：只收当前订单的推送，消息进列表，底栏跟着订单走 */
class MessageListener(private val fragment: UserMessageFragment) : SystemMessageListener {
    /**
     * Read on each push, so once the page's orderId changes, for example to -1, the old order's
     * pushes are dropped.
     */
    private fun isOpenOrder(orderId: Int) = orderId == fragment.orderViewModel.orderId

    // 回收员接单，正在赶来
    override fun onApplyOrder(m: SystemMessage) {
        if (!isOpenOrder(m.orderId)) return
        fragment.messageViewModel.sendMessage(m)
        fragment.includeBottomBar.showServiceStatus(4)
    }

    // 回收员申请延时，消息带着答复的选项
    override fun onApplyDelay(m: ApplyDelayMessage) {
        if (isOpenOrder(m.orderId)) fragment.messageViewModel.sendMessage(m)
    }

    // 服务完成，请用户评分；一个订单只出一次
    override fun onRating(m: RatingMessage) {
        // The order is checked first, so other orders' pushes never touch rated; getAndSet then
        // lets only the first rating push through.
        if (!isOpenOrder(m.orderId) || fragment.rated.getAndSet(true)) return
        fragment.messageViewModel.sendMessage(m)
        fragment.includeBottomBar.showServiceStatus(2)
    }

    // 回收员已到达，之后不能再答复延时
    override fun onMasterArrived(m: ReceiveTextMessage) {
        if (!isOpenOrder(m.orderId)) return
        fragment.orderViewModel.isArrived.set(true)
        fragment.messageViewModel.sendMessage(m)
        fragment.includeBottomBar.showServiceStatus(5)
    }
}

/** 页面停下时取消 [listener] 的监听 */
class MessageStateCallback(private val listener: SystemMessageListener) : () -> Unit {
    override fun invoke() {
        MessageCenter.systemListeners.remove(listener)
    }
}
