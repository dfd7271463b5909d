/*
 * Handles the order detail loaded after a delay confirmation. It clears the apply-delay flag on
 * the first order message and copies a positive delay into its door time. It then redraws that row
 * and appends the incoming message. A null detail does nothing.
 */
package com.velreza.app.master

import com.velreza.app.data.model.message.OrderMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import com.velreza.app.data.model.order.OrderDetail

class ApplyDelayAction(
    private val fragment: MasterMessageFragment,
    private val message: ReceiveTextMessage
) : Function1<OrderDetail?, Unit> {

    override fun invoke(it: OrderDetail?) {
        it?.run {
            fragment.run {
                chatViewModel.apply {
                    // The delay is multiplied by 1000, so 45 becomes 45000; a zero or negative
                    // value leaves the existing door time unchanged.
                    val delayTime = delay_time * 1000
                    // Only the first order message in the chat carries the delay state
                    messages.find { it is OrderMessage }?.let {
                        it as OrderMessage
                        it.isShowApplyDelay = false
                        if (delayTime > 0) {
                            it.doorTime = delayTime.toLong()
                        }
                    }
                    refresh()
                    // The index is looked up again after refresh(), so the position notified
                    // matches the list as it now stands; -1 means no order message and skips the
                    // update.
                    val orderMessagePosition = messages.indexOfFirst { it is OrderMessage }
                    if (orderMessagePosition > -1) {
                        messageAdapter.notifyItemChanged(orderMessagePosition, false)
                    }
                    chatViewModel.sendMessage(message)
                }
            }
        }
    }
}
