package unnamed

import com.velreza.app.data.model.message.ApplyDelayMessage
import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import com.velreza.app.data.model.message.SystemMessage
import java.util.concurrent.CopyOnWriteArrayList

/** 推送的去处：正在监听的页面 */
object MessageCenter {
    val systemListeners: MutableList<SystemMessageListener> = CopyOnWriteArrayList()
}

/** 用户页收到的推送 */
interface SystemMessageListener {
    fun onApplyOrder(m: SystemMessage)
    fun onApplyDelay(m: ApplyDelayMessage)
    fun onRating(m: RatingMessage)
    fun onMasterArrived(m: ReceiveTextMessage)
}
