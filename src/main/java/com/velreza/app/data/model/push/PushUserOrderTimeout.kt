/*
 * Push payload for a user's order timeout, which convert turns into an OrderTimeoutMessage;
 * masterId and recycler_avatar are not copied.
 */
package com.velreza.app.data.model.push

import com.velreza.app.data.model.message.ActionMessageItem
import com.velreza.app.data.model.message.OrderTimeoutMessage

data class PushUserOrderTimeout(
    val orderId: Int,
    val masterId: Int,
    val title: String,
    val content: String,
    val recycler_avatar: String,
    val action: List<PushUserOrderTimeoutAction>,
) {
    fun convert(): OrderTimeoutMessage {
        val orderTimeoutMessage = OrderTimeoutMessage(content)
        orderTimeoutMessage.orderId = orderId
        orderTimeoutMessage.actions.clear()
        // Each action becomes an ActionMessageItem of id and desc, appended in list order; an
        // empty list leaves actions empty.
        action.map {
            orderTimeoutMessage.actions.add(ActionMessageItem(it.id, it.desc))
        }
        return orderTimeoutMessage
    }


}
