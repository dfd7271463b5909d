/*
 * Holds a pushed order-application payload and builds a SystemMessage whose body is content, with
 * title and order id set; masterId and both avatars are dropped.
 */
package com.velreza.app.data.model.push

import com.velreza.app.data.model.message.SystemMessage

data class PushApplyOrderMessage(val orderId: Int,
                                 val masterId: Int,
                                 val title: String, val content: String,
                                 val user_avatar: String,
                                 val recycler_avatar: String) {
    fun convert(): SystemMessage {
        val message = SystemMessage(content)
        message.title = title
        message.orderId = orderId
        return message
    }
}
