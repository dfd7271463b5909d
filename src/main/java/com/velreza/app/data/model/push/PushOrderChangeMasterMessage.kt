/*
 * Builds a ReceiveTextMessage from a pushed order change-master payload, using the title as text
 * and carrying the order id across.
 */
package com.velreza.app.data.model.push

import com.velreza.app.data.model.message.ReceiveTextMessage

data class PushOrderChangeMasterMessage(
    val orderId: Int,
    val title: String,
    val user_avatar: String,
    val recycler_avatar: String,
) {

    fun convert(): ReceiveTextMessage {
        val message = ReceiveTextMessage(title)
        message.orderId = orderId
        // The avatar shown comes from user_avatar, not recycler_avatar.
        message.avatar = user_avatar
        return message
    }
}
