/*
 * Holds a pushed order-cancel payload and builds a ReceiveTextMessage from its title and order id;
 * unlike the master-arrived case, it shows the user avatar.
 */
package com.velreza.app.data.model.push

import com.velreza.app.data.model.message.ReceiveTextMessage

data class PushOrderCancelMessage(val orderId: Int, val title: String,
                                  val user_avatar: String,
                                  val recycler_avatar: String) {
    fun convert(): ReceiveTextMessage {
        val message = ReceiveTextMessage(title)
        message.orderId = orderId
        message.avatar = user_avatar
        return message
    }

}
