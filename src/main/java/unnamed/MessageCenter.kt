/*
 * Holds two listener lists as CopyOnWriteArrayList, so iterating in one thread is never broken by
 * adding or removing in another, and each iteration sees a snapshot.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import com.velreza.app.data.model.message.ApplyDelayMessage
import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import com.velreza.app.data.model.message.SystemMessage
import com.velreza.app.func.push.BindLifecycleObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 推送消息的分发中心：GeTuiIntentService 把转换好的消息交给正在监听的页面；没有监听者时改发通知。
 */
object MessageCenter {
    /** 用户页面的监听 */
    val systemListeners = CopyOnWriteArrayList<SystemMessageListener>()

    /** 回收员订单页面的监听 */
    val orderListeners = CopyOnWriteArrayList<OrderMessageListener>()

    /** 注册订单监听，页面 ON_STOP 时移除。 */
    fun bindLifecycle(lifecycle: Lifecycle, listener: OrderMessageListener) {
        orderListeners.add(listener)
        // The observer's lambda removes only this listener; other pages' entries stay.
        lifecycle.addObserver(BindLifecycleObserver { orderListeners.remove(listener) })
    }
}

/**
 * MessageListener implements this for the user message page and drops pushes for other orders.
 */
interface SystemMessageListener {
    fun onApplyOrder(message: SystemMessage)
    fun onApplyDelay(message: ApplyDelayMessage)
    fun onRating(message: RatingMessage)
    fun onMasterArrived(message: ReceiveTextMessage)
}

/**
 * Four events arrive as ReceiveTextMessage, and the user's score arrives as RatingMessage.
 */
interface OrderMessageListener {
    fun onOrderComplete(message: ReceiveTextMessage)
    fun onOrderCancel(message: ReceiveTextMessage)
    fun onOrderDelayConfirm(message: ReceiveTextMessage)
    fun onOrderChangeMaster(message: ReceiveTextMessage)
    fun onUserRating(message: RatingMessage)
}

