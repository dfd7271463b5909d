package com.velreza.app.master

import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import unnamed.OnMessageListener

/**
 * Each callback runs in the fragment's scope, so the view models and includeBottomBar used below
 * are the fragment's own.
 */
class MasterMessageListener2(
    val fragment: MasterMessageFragment
) : OnMessageListener {
    override fun onOrderStatusMessage(message: ReceiveTextMessage) = fragment.run {
        orderViewModel.updateOrderStatus(message.orderId, 5)
        chatViewModel.addMessage(message)
        includeBottomBar.refresh()
    }

    override fun onDelayReplyMessage(message: ReceiveTextMessage)  =fragment.run {
        val orderId = args.orderId
        // The delay state is applied only once fresh order detail arrives; observing on
        // viewLifecycleOwner stops delivery after the view is destroyed.
        orderViewModel.getOrderDetail(orderId).observe(viewLifecycleOwner, ApplyDelayAction(this, message))
    }

    override fun onStateMessage(message: ReceiveTextMessage) = fragment.run {
        chatViewModel.addMessage(message)
        includeBottomBar.setState(7)
    }

    override fun onRatingMessage(message: RatingMessage) = fragment.run {
        chatViewModel.addRatingMessage(message)
        includeBottomBar.setState(7)
    }

    override fun onOrderUpdateMessage(message: ReceiveTextMessage)= fragment.run {
        // The message is added before the status update here, the reverse of onOrderStatusMessage.
        chatViewModel.addMessage(message)
        orderViewModel.updateOrderStatus(message.orderId, 5)
        includeBottomBar.refresh()
    }
}
