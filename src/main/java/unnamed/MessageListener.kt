package unnamed

import com.velreza.app.data.model.message.ApplyDelayMessage
import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import com.velreza.app.data.model.message.SystemMessage
import com.velreza.app.user.UserMessageFragment

/** 用户消息页的推送监听 */
class MessageListener(private val fragment: UserMessageFragment) : SystemMessageListener {
    override fun onApplyOrder(m: SystemMessage) {}
    override fun onApplyDelay(m: ApplyDelayMessage) {}
    override fun onRating(m: RatingMessage) {}
    override fun onMasterArrived(m: ReceiveTextMessage) {}
}

/** 页面停下时取消 [listener] 的监听 */
class MessageStateCallback(private val listener: SystemMessageListener) : () -> Unit {
    override fun invoke() {
        MessageCenter.systemListeners.remove(listener)
    }
}
