/*
 * Turns an opened order into chat messages. showOrder sends one order card first, then replays
 * each item of the order's detail list as a text, image or audio message, all with the user's
 * avatar. addOrderStateMessage sends a single message from a coroutine in viewModelScope.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.velreza.app.data.model.message.Message
import com.velreza.app.data.model.message.OrderMessage
import com.velreza.app.data.model.message.ReceiveImageMessage
import com.velreza.app.data.model.order.OrderDetail
import kotlinx.coroutines.launch

class MasterMessageViewModel(application: Application) :
    BaseMessageViewModel(application) {

    /**
     * Adds the message to the list inside a coroutine started in this view model's scope.
     */
    fun addOrderStateMessage(
        message: Message
    ) = viewModelScope.launch(block = AddOrderStateCoroutine(this, message))

    /** 打开的订单：订单行（上门时间，到达前带两个按钮），再是用户发来的文字、图片、语音 */
    fun showOrder(order: OrderDetail) {
        val avatar = order.user.avatar
        sendMessage(OrderMessage(order.address).also {
            it.avatar = avatar
            it.doorTime = order.door_time
            it.orderId = order.id
            // Both buttons are shown only while is_arrive is 0, that is, before arrival.
            it.isShowApplyDelay = order.is_arrive == 0
            it.isShowArrived = order.is_arrive == 0
        })
        order.detail.forEach {
            // Detail types other than 1, 2 and 3 are skipped; audio items go through a launched
            // coroutine instead of a direct send.
            when (it.type) {
                1 -> receiveTextMessage(this, it.content, avatar)
                2 -> sendMessage(ReceiveImageMessage(it.content).apply { url = it.content; this.avatar = avatar })
                3 -> viewModelScope.launch(block = ReceiveAudioMessageAction(this, it.content, it.duration, avatar))
            }
        }
    }
}
