/*
 * Holds a pushed master-arrived payload and builds a ReceiveTextMessage from its title and order
 * id, showing the recycler avatar.
 */
package com.velreza.app.data.model.push

import com.velreza.app.data.model.message.ReceiveTextMessage

data class PushMasterArrivedMessage(val orderId: Int, val title: String,
                                    val user_avatar: String,
                                    val recycler_avatar: String) {
    fun convert(): ReceiveTextMessage {
        val message = ReceiveTextMessage(title)
        message.orderId = orderId
        message.avatar = recycler_avatar
        return message
    }
}
