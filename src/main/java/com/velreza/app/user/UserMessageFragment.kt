/*
 * Runs the user-side chat screen for placing a recycling order and ties an order view model and a
 * message view model to the shared top bar, bottom bar and message list. initData registers a
 * system-message listener and observes the pending order. It also reacts to order submission: a
 * success posts a dispatch notice, switches the bottom bar status and marks the order-creation
 * card as done, while a failure shows its error text. initView binds each bar action to a handler
 * object that receives this fragment. showOrderDetail replays an existing order's stored entries
 * into the chat.
 */
package com.velreza.app.user

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.velreza.app.data.model.message.CreateOrderMessage
import com.velreza.app.data.model.message.SystemMessage
import com.velreza.app.data.model.order.OrderDetail
import com.velreza.app.func.push.BindLifecycleObserver
import com.xrxxzx.xinranhuishou.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ActionClickListener
import unnamed.CloseVoiceAction
import unnamed.LocationClickAction
import unnamed.MessageListener
import unnamed.MessageCenter
import unnamed.BaseMessageViewModel
import unnamed.MessageStateCallback
import unnamed.OrderViewModel
import unnamed.PendingStatusHandler
import unnamed.PhotoCaptureCallback
import unnamed.VoiceRecordedAction
import unnamed.TextSendAction
import unnamed.TopBarClickAction
import unnamed.UserBaseFragment
import unnamed.UserMessageViewModel
import unnamed.showErrorDialog

class UserMessageFragment : UserBaseFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The owner producer returns this fragment, so the order view model lives exactly as long as
     * this fragment instance.
     */
    val orderViewModel: OrderViewModel by viewModels(ownerProducer = { this })

    val messageViewModel: UserMessageViewModel by viewModels()

    // 订单是否已进入派单状态
    private val dispatching = AtomicBoolean(false)

    // 是否已评分
    val rated = AtomicBoolean(false)


    /**
     * Gives the base fragment the user-side message view model, so shared message logic acts on
     * it.
     */
    override fun getViewModel(): BaseMessageViewModel {
        return messageViewModel
    }


    override fun initData() {

        super.initData()

        val msgListener = MessageListener(this)

        // 注册消息监听，并随生命周期解除
        synchronized(MessageCenter.systemListeners) {
            // Adds under a lock on the shared list itself, so other code that locks the same list
            // cannot modify it at the same time.
            MessageCenter.systemListeners.add(msgListener)
        }
        // Bound to the fragment lifecycle, while the observers below use the view lifecycle.
        lifecycle.addObserver(BindLifecycleObserver(MessageStateCallback(msgListener)))

        orderViewModel.pendingOrder.observe(
            viewLifecycleOwner,
            PendingStatusHandler(this)
        )

        messageAdapter.callback = UserMessageActionListener(this)

        // Collection runs in the view's scope and stops when the view is destroyed. Each result
        // pairs a success flag (first) with an error text (second).
        viewLifecycleOwner.lifecycleScope.launch {
            orderViewModel.submitOrderResult.collect {
                if (it.first) {
                    dispatching.set(true)
                    val message =
                        SystemMessage("您的订单正在派单，请耐心等待，如有回收员接单，回收员会第一时间与您联系，感谢您的耐心等待。").apply {
                            title = "系统快速派单中..."
                        }
                    messageViewModel.sendMessage(message)
                    includeBottomBar.showServiceStatus(3)
                    // Only the first creation card is updated. If none exists, idx is -1 and
                    // nothing changes.
                    val idx = messageAdapter.currentList.indexOfFirst { it is CreateOrderMessage }
                    if (idx >= 0) {
                        val item = messageAdapter.currentList[idx] as? CreateOrderMessage
                        if (item != null) {
                            item.orderCreated = true
                            // The item is changed in place, so the list would not redraw that row
                            // without this call.
                            messageAdapter.notifyItemChanged(idx)
                        }
                    }
                } else {
                    // An empty error text fails silently with no dialog.
                    if (it.second.isNotEmpty()) {
                        showErrorDialog(it.second)
                    }
                }
            }
        }

        messageViewModel.resetAndShowHint()
    }

    override fun initView() {
        super.initView()
        val context = requireContext()
        val title = context.resources.getString(R.string.main_input_location)
        includeTopBar.setTitle(context, title)
        includeTopBar.binding.btnBack.setOnClickListener(ActionClickListener(TopBarClickAction(this), 2))

        includeTopBar.binding.btnLocation.setOnClickListener(
            ActionClickListener(
                LocationClickAction(
                    this
                ),
                2
            )
        )

        // Each bottom bar callback is a separate handler object holding this fragment.
        includeBottomBar.onTextSend = TextSendAction(this)
        includeBottomBar.onPictureTaken = PhotoCaptureCallback(this)
        includeBottomBar.onVoiceRecorded = VoiceRecordedAction(this)
        includeBottomBar.onCloseConfirmed = CloseVoiceAction(this)
    }

    /**
     * Entries are sent in stored order as text (1), image (2) or audio (3) without offering order
     * creation. Any other type is skipped. With no entries, only the title changes.
     */
    fun showOrderDetail(orderDetail: com.velreza.app.data.model.order.OrderDetail) {
        includeTopBar.setTitle(requireContext(), orderDetail.address.toString())
        if (orderDetail.detail.isNotEmpty()) {
            orderDetail.detail.forEach {
                when (it.type) {
                    //文字
                    1 -> {
                        messageViewModel.sendTextMessage(it.content, false)
                    }

                    //图片
                    2 -> {
                        // A null file with a URL builds the image message from the stored remote
                        // content.
                        messageViewModel.sendImageMessage(file = null, url = it.content, offerCreateOrder = false)
                    }
                    //录音
                    3 -> {
                        messageViewModel.sendAudioMessage(
                            file = null,
                            url = it.content,
                            time = it.duration,
                            offerCreateOrder = false
                        )
                    }

                }
            }
        }
    }

}
