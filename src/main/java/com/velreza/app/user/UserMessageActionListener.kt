/*
 * Implements the user-side ActionCallback for a UserMessageFragment, turning message-card button
 * presses into view-model calls and UI updates on that fragment. On an order-creation card, action
 * id 4 opens a WeChat customer-service chat through the shared iwxApi and reports each failure in
 * a dialog; any other id submits the order. Delay answers and ratings observe their results with
 * the fragment's viewLifecycleOwner, so they must be called while the fragment's view exists.
 */
package com.velreza.app.user

import androidx.core.os.bundleOf
import com.tencent.mm.opensdk.constants.Build
import com.velreza.app.data.model.message.ActionMessageItem
import com.velreza.app.data.model.message.ApplyDelayMessage
import com.velreza.app.data.model.message.CreateOrderMessage
import com.velreza.app.data.model.message.OrderMessage
import com.xrxxzx.xinranhuishou.R
import unnamed.ActionCallback
import unnamed.MessageDialogFragment
import unnamed.ToastUtils
import unnamed.iwxApi

/**
 * 用户端操作回调实现
 */
class UserMessageActionListener(private val fragment: UserMessageFragment) : ActionCallback {
    
    /**
     * These two order-message callbacks do nothing on the user side.
     */
    override fun onConfirmArrivedClick(message: OrderMessage) {}
    override fun onApplyDelayClick(message: OrderMessage) {}

    override fun handleAction(message: CreateOrderMessage, action: ActionMessageItem) {
        if (action.id == 4) {
            // 失败时弹出提示对话框
            val showResult: (Pair<Boolean, String>) -> Unit = { result ->
                if (!result.first) {
                    // The dialog appears only for a failed result; a true first element is
                    // ignored.
                    val dialog = MessageDialogFragment()
                    // Only the done button is shown, because key_show_cancel is false.
                    dialog.arguments = bundleOf(
                        "key_title" to "提示",
                        "key_content" to result.second,
                        "key_done" to "确定",
                        "key_show_done" to true,
                        "key_cancel" to "取消",
                        "key_show_cancel" to false
                    )
                    dialog.show(fragment.childFragmentManager, "MessageDialog")
                }
            }
            // Any Throwable from the WeChat SDK calls, including reading iwxApi, is reported as a
            // launch failure instead of crashing the click.
            try {
                val api = iwxApi 
                if (api.isWXAppInstalled) {
                    // 打开微信客服所需的最低微信版本
                    if (api.wxAppSupportAPI >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                        val req = com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat.Req()
                        req.corpId = ""
                        req.url = ""
                        api.sendReq(req)
                    } else {
                         showResult(false to "当前微信版本不支持微信客服")
                    }
                } else {
                     showResult(false to "当前设备未安装微信")
                }
            } catch (e: Throwable) {
                showResult(false to "启动失败")
            }
        } else {
            // Every id other than 4 goes to submitOrder together with the adapter's whole current
            // message list.
            fragment.orderViewModel.submitOrder(fragment.messageAdapter.currentList, action.id)
        }
    }

    override fun requestDelay(message: ApplyDelayMessage, action: ActionMessageItem) {
        // Once the order is marked as arrived, a delay answer is refused with a toast and nothing
        // is sent.
        if (fragment.orderViewModel.isArrived.get()) {
            ToastUtils.showToast(fragment, R.string.main_bottom_master_arrived)
            return
        }
        fragment.orderViewModel.answerDelay(message.orderId, action.id).observe(fragment.viewLifecycleOwner) {
            // The first element is a result code and the second an optional text that replaces
            // each default message. For example, code 1 posts the delay text and shows status 4,
            // code 2 posts the reassignment text and shows status 3, and code 3 resets the order.
            when (it.first) {
                1 -> {
                    fragment.messageViewModel.sendTextMessage(it.second ?: "您的订单将延迟上门", false)
                    fragment.includeBottomBar.showServiceStatus(4)
                }
                2 -> {
                    fragment.messageViewModel.sendTextMessage(it.second ?: "您的订单已经重新分配", false)
                    fragment.includeBottomBar.showServiceStatus(3)
                }
                3 -> {
                    ToastUtils.showToast(fragment, it.second ?: fragment.getString(R.string.main_bottom_order_cancel))
                    // The cancel reset clears the order state, the rated flag and the hint before
                    // showing the bottom-bar actions again, the same order of steps that
                    // submitRating uses.
                    fragment.orderViewModel.resetOrderState(false)
                    fragment.rated.set(false)
                    fragment.messageViewModel.resetAndShowHint()
                    fragment.includeBottomBar.showActions()
                }
                else -> ToastUtils.showToast(fragment, it.second ?: "")
            }
        }
    }

    override fun submitRating(orderId: Int, score: Float) {
        // The observer runs on every emission without checking its value, so each emission counts
        // as a finished rating.
        fragment.orderViewModel.rating(orderId, score).observe(fragment.viewLifecycleOwner) {
            ToastUtils.showToast(fragment, "评价完成")
            fragment.orderViewModel.resetOrderState(false)
            fragment.rated.set(false)
            fragment.messageViewModel.resetAndShowHint()
            fragment.includeBottomBar.showActions()
        }
    }
}
