/*
 * Builds a ReceiveTextMessage from a pushed order-complete payload, using the title as text and
 * carrying the order id across.
 */
package com.velreza.app.data.model.push

import com.velreza.app.data.model.message.ReceiveTextMessage

data class PushOrderCompleteMessage(
    val orderId: Int,
    val title: String,
    val user_avatar: String,
    val recycler_avatar: String,
) {

    fun convert(): ReceiveTextMessage {
        val message = ReceiveTextMessage(title)
        message.orderId = orderId
        // As with the other text pushes, the avatar comes from user_avatar.
        message.avatar = user_avatar
        return message
    }
}
