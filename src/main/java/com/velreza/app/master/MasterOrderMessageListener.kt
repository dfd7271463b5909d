/*
 * Reacts to order events in the master's chat by updating order state, appending the message and
 * switching the bottom bar. Cancellation and change of master both mark the order cancelled and
 * show the actions again. Completion and rating both show service status 7. Delay confirmation
 * first fetches the order detail and hands the rest to ApplyDelayAction.
 */
package com.velreza.app.master

import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import com.velreza.app.data.model.order.OrderStatus
import unnamed.OrderMessageListener

class MasterOrderMessageListener(
    val fragment: MasterMessageFragment
) : OrderMessageListener {
    override fun onOrderCancel(message: ReceiveTextMessage): Unit = fragment.run {
        orderViewModel.updateOrderStatus(message.orderId, OrderStatus.CANCEL_ORDER)
        chatViewModel.sendMessage(message)
        includeBottomBar.showActions()
    }

    override fun onOrderDelayConfirm(message: ReceiveTextMessage)  =fragment.run {
        val orderId = args.id()
        // The order is found by the fragment's argument id, not message.orderId; the observer is
        // bound to the view lifecycle, so it stops when the view is destroyed.
        orderViewModel.getOrderDetail(orderId).observe(viewLifecycleOwner, ApplyDelayAction(this, message))
    }

    override fun onOrderComplete(message: ReceiveTextMessage): Unit = fragment.run {
        chatViewModel.sendMessage(message)
        includeBottomBar.showServiceStatus(7)
    }

    override fun onUserRating(message: RatingMessage): Unit = fragment.run {
        chatViewModel.sendMessage(message)
        includeBottomBar.showServiceStatus(7)
    }

    override fun onOrderChangeMaster(message: ReceiveTextMessage): Unit = fragment.run {
        // The message is added before the status update here, the reverse of onOrderCancel.
        chatViewModel.sendMessage(message)
        orderViewModel.updateOrderStatus(message.orderId, OrderStatus.CANCEL_ORDER)
        includeBottomBar.showActions()
    }
}
