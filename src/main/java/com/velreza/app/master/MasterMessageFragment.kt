/*
 * Runs the master's side of an order chat. initData reads the order id from the arguments, loads
 * the order into the chat list, registers a message listener for the fragment's lifecycle and
 * reloads the messages. bindViews wires the top bar and the bottom input bar to navigation and to
 * finishing the order, and handles the delay and arrival buttons on order cards.
 * orderViewModel.isArrived is the shared flag: the arrival button sets it, finishing the order
 * requires it, and the delay request is refused once it is set.
 */
package com.velreza.app.master

import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.velreza.app.data.model.message.ActionMessageItem
import com.velreza.app.data.model.message.ApplyDelayMessage
import com.velreza.app.data.model.message.CreateOrderMessage
import com.velreza.app.data.model.message.OrderMessage
import com.velreza.app.data.model.message.SendTextMessage
import com.velreza.app.data.model.order.OrderStatus
import unnamed.ActionCallback
import unnamed.MasterMessageArgs
import unnamed.BaseMessageViewModel
import unnamed.MasterMessageViewModel
import unnamed.MessageCenter
import unnamed.OrderViewModel
import unnamed.UserBaseFragment
import unnamed.UserSession
import unnamed.toast

class MasterMessageFragment : UserBaseFragment() {
    /**
     * Set only in initData. If the arguments are missing it stays unset, and reading it later, as
     * onCloseConfirmed does, throws.
     */
    lateinit var args: MasterMessageArgs
    val orderViewModel by viewModels<OrderViewModel>()
    val chatViewModel by viewModels<MasterMessageViewModel>()

    override fun initData() {
        super.initData()
        // Without arguments the fragment shows a toast and stops, so nothing is loaded and no
        // listener is registered.
        arguments ?: run { toast("未找到订单Id");return }
        args = arguments?.let { MasterMessageArgs.args(it) } ?: return
        val orderId = args.id()

        // The loaded order fills the list; its state is read later through orderViewModel.
        orderViewModel.loadOrder(orderId).observe(viewLifecycleOwner){ it?.let(chatViewModel::showOrder) }
        // The listener gets this fragment, which gives it access to getOrderVm and getChatVm.
        // Binding to the lifecycle ties the registration to this fragment's lifecycle.
        MessageCenter.bindLifecycle(lifecycle, MasterOrderMessageListener(this))
        // The message list is emptied first, so refresh starts from no items.
        getViewModel().messages.clear()
        getViewModel().refresh()
    }

    override fun bindViews() {
        super.bindViews()
        binding.includeTop.btnLocation.visibility = View.GONE
        // The back button and the title both navigate up.
        val pop: () -> Unit = { findNavController().navigateUp() }
        binding.includeTop.btnBack.visibility = View.VISIBLE
        binding.includeTop.btnBack.setOnClickListener { pop() }
        binding.includeTop.tvTitle.setOnClickListener { pop() }
        includeBottomBar.onCloseInput = {
            findNavController().navigateUp()
        }
        includeBottomBar.onCloseConfirmed = {
            if (orderViewModel.isArrived.get()) {
                orderViewModel.finishOrder(args.id()).observe(viewLifecycleOwner) {
                    // Each result pair holds a success flag and an optional server message. The
                    // server message is shown when present, otherwise the fixed fallback text.
                    if (it.first) {
                        toast("发送成功")
                    } else {
                        toast(it.second ?: "发送失败")
                    }
                }
            } else {
                toast("您还未确认到达")
            }
        }
        // 输入为空时发送键显示“关闭”：确认后由 onCloseConfirmed 结束订单
        includeBottomBar.onTextSend = {
            if (it.isEmpty()) includeBottomBar.showConfirmDialog(requireContext(), "确认结束本次服务？")
        }
        messageAdapter.callback = object : ActionCallback {
            // 申请延时
            override fun onApplyDelayClick(message: OrderMessage) {

                // The order-ended check runs first, then the arrival check. A delay is requested
                // only when the order has not ended and arrival is not yet confirmed.
                if (OrderStatus.isOrderEnd(orderViewModel.getOrderState(message.orderId))) {
                    toast("订单已结束")
                } else if (orderViewModel.isArrived.get()) {
                    toast("已确认到达")
                } else {
                    orderViewModel.applyForDelay(message.orderId).observe(viewLifecycleOwner) {
                        if (it.first) {
                            // On success the returned text, or the default text, is added to the
                            // chat as an outgoing message carrying the user's avatar.
                            chatViewModel.addOrderStateMessage(
                                SendTextMessage(it.second ?: "延时申请已发送")
                                    .apply {
                                        avatar = UserSession.avatar
                                    })

                        } else {
                            toast(it.second ?: "延时申请发送失败")
                        }
                    }
                }

            }

            // 确认到达
            override fun onConfirmArrivedClick(message: OrderMessage) {
                if (OrderStatus.isOrderEnd(orderViewModel.getOrderState(message.orderId))) {
                    toast("订单已结束")
                } else {
                    orderViewModel.markArrived(message.orderId).observe(viewLifecycleOwner) {
                        if (it.first) {
                            // Setting arrived here lets onCloseConfirmed finish the order and makes
                            // the delay request stop sending.
                            orderViewModel.isArrived.set(true)
                            chatViewModel.addOrderStateMessage(
                                SendTextMessage("我已到达").apply {
                                    avatar = UserSession.avatar
                                }
                            )
                            // The arrival and delay buttons are hidden on the first order message
                            // only. The list is then refreshed, and that single item is redrawn.
                            val vm = getViewModel()
                            val message =
                                vm.messages.firstOrNull { it is OrderMessage } as OrderMessage?
                            if (message != null) {
                                message.isShowApplyDelay = false
                                message.isShowArrived = false
                            }
                            vm.refresh()
                            val position =
                                vm.messages.indexOfFirst { it is OrderMessage }//只刷新第一条消息
                            // indexOfFirst gives -1 when the list holds no order message, and then
                            // no item is redrawn.
                            if (position > -1) {
                                // Passing false as the payload lets the adapter rebind only part
                                // of the item rather than the whole view.
                                messageAdapter.notifyItemChanged(position, false)
                            }
                            toast("发送成功")
                        } else {
                            toast(it.second ?: "发送失败")
                        }
                    }
                }
            }

            override fun submitRating(orderId: Int, score: Float) {

            }

            override fun handleAction(message: CreateOrderMessage, action: ActionMessageItem) {

            }

            override fun requestDelay(message: ApplyDelayMessage, action: ActionMessageItem) {

            }

        }
    }

    /**
     * Returns chatViewModel, so the base fragment's message list is the same one the order view
     * model fills.
     */
    override fun getViewModel(): BaseMessageViewModel {
        return chatViewModel
    }

    /**
     * This getter and getChatVm let code outside the fragment, such as the message listener, reach
     * the fragment's view models.
     */
    fun getOrderVm(): OrderViewModel {
        return orderViewModel
    }

    fun getChatVm(): MasterMessageViewModel {
        return chatViewModel
    }

}
