/*
 * Keeps the state of one open order for both sides. orderId and isArrived are shared fields that
 * several calls overwrite, and most calls return a liveData builder whose API request runs when it
 * is first observed. Order submission reports through submitOrderResult instead, and statuses
 * loaded on the master side are cached in orderStates by order id.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.velreza.app.data.model.message.Message
import com.velreza.app.data.model.message.SendAudioMessage
import com.velreza.app.data.model.message.SendImageMessage
import com.velreza.app.data.model.message.SendTextMessage
import com.velreza.app.data.model.order.ApplyDelay
import com.velreza.app.data.model.order.CreateOrder
import com.velreza.app.data.model.order.OrderDetail
import com.velreza.app.data.model.order.OrderStatus
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** 用户的订单：下单、进行中的订单、到达、延时答复与评分；回收员打开的订单：确认到达、申请延时、完成 */
class OrderViewModel : BaseViewModel() {
    // 当前订单 id，没有为 -1
    var orderId = -1

    /**
     * Set by loadOrder, resetOrderState and MessageListener.onMasterArrived.
     */
    val isArrived = AtomicBoolean(false)

    /** 下单的结果：成功与否、失败的消息 */
    val submitOrderResult = MutableSharedFlow<Pair<Boolean, String>>()

    /** 进行中（状态 1 到 3）的订单，没有为 null；页面观察时向后端取一次 */
    val pendingOrder: LiveData<OrderDetail?> = liveData {
        // A non-numeric userId becomes 0. Only success emits: null when no order passes
        // showOrderDetail, otherwise the first match, whose id is also stored in orderId.
        ApiRepository.apiCall(block = UserOrderRequest(UserSession.userId.toIntOrNull() ?: 0, null))
            .onSuccess { list: List<OrderDetail> ->
                emit(list.firstOrNull { OrderStatus.showOrderDetail(it.status) }?.also { orderId = it.id })
            }
    }

    /**
     * 以列表里发出的文字（1）、图片（2）、语音（3）与所选地址下单；[doorType] 是所选的时间：1 现在，
     * 2 半小时内，3 一小时内。
     */
    fun submitOrder(messages: List<Message>, doorType: Int) = viewModelScope.launch {
        // Other message types are dropped; a text then an image yields two maps, type 1 with the
        // text and type 2 with the url, in list order.
        val detail = messages.mapNotNull {
            when (it) {
                is SendTextMessage -> mapOf("type" to 1, "content" to it.content)
                is SendImageMessage -> mapOf("type" to 2, "content" to it.url)
                is SendAudioMessage -> mapOf("type" to 3, "content" to it.url, "duration" to it.time)
                else -> null
            }
        }
        // The maps go to the server as one JSON array string built by Gson.
        ApiRepository.apiCall {
            createOrder(
                UserSession.userId, UserSession.villageId, UserSession.buildingId, UserSession.address,
                doorType, Gson().toJson(detail)
            )
        }.onSuccess { order: CreateOrder ->
            orderId = order.order_id.toInt()
            // With replay 0, the result reaches only current collectors: emit waits until each one
            // receives it, and with no collector it is lost.
            submitOrderResult.emit(true to "")
        }.onFailure {
            submitOrderResult.emit(false to it.msg)
        }
    }

    fun resetOrderState(arrived: Boolean) {
        // With -1, MessageListener drops pushes for the old order.
        orderId = -1
        isArrived.set(arrived)
    }

    fun answerDelay(orderId: Int, type: Int) = liveData { delayOrderCoroutine(this, orderId, type) }

    /** 评分成功时发出后端的消息 */
    fun rating(orderId: Int, score: Float) = liveData {
        // Only success emits, carrying the server message; a failed rating leaves the LiveData
        // without a value.
        ApiRepository.apiCall { ratingOrder(orderId, score) }.onSuccess { _: Any?, msg: String -> emit(msg) }
    }

    // 回收员这边：打开的订单的状态，按订单 id
    private val orderStates = mutableMapOf<Int, Int>()

    /** 回收员打开订单：取订单详情，记下它的状态与是否已到达 */
    fun loadOrder(orderId: Int) = liveData {
        val order = ApiRepository.apiCall { orderDetail(orderId) }.value()
        // Status and arrival are recorded before emitting, so getOrderState already holds the
        // status when observers get the order.
        order?.let { updateOrderStatus(it.id, it.status); isArrived.set(it.is_arrive == 1) }
        emit(order)
    }

    /** 订单详情，失败为 null */
    fun getOrderDetail(orderId: Int) = liveData { emit(ApiRepository.apiCall { orderDetail(orderId) }.value()) }

    /**
     * Orders never loaded report 0.
     */
    fun getOrderState(orderId: Int) = orderStates[orderId] ?: 0

    fun updateOrderStatus(orderId: Int, status: Int) {
        orderStates[orderId] = status
    }

    /** 向后端申请延时，成功时带回后端的消息 */
    fun applyForDelay(orderId: Int) = liveData<Pair<Boolean, String>> {
        // Success and failure both emit a pair.
        ApiRepository.apiCall { applyDelay(orderId) }
            .onSuccess { _: ApplyDelay, msg: String -> emit(true to msg) }
            .onFailure { emit(false to it.msg) }
    }

    /** 确认到达 */
    fun markArrived(orderId: Int) = unnamed.confirmArrive(orderId).asLiveData()

    fun finishOrder(orderId: Int) = liveData(block = FinishOrder(orderId))
}
