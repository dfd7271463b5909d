/*
 * Holds a pushed delay-request payload and turns it into an ApplyDelayMessage with the title,
 * order id, recycler avatar and one action item per pushed action.
 */
package com.velreza.app.data.model.push

import com.velreza.app.data.model.message.ActionMessageItem
import com.velreza.app.data.model.message.ApplyDelayMessage

data class PushApplyDelayMessage(val orderId: Int,
                                 val masterId: Int,
                                 val title: String,
                                 val user_avatar: String,
                                 val recycler_avatar: String,
                                 val action: List<PushApplyDelayMessageAction>) {
    fun convert(): ApplyDelayMessage {
        val message = ApplyDelayMessage(title)
        message.orderId = orderId
        // Empties actions first so the result holds only the pushed actions, in pushed order.
        message.actions.clear()
        message.avatar = recycler_avatar
        for (item in action) {
            message.actions.add(ActionMessageItem(item.id, item.desc))
        }
        return message
    }
}
