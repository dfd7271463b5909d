/*
 * Push payload for a master's order timeout, which convert turns into a SystemMessage.
 */
package com.velreza.app.data.model.push

import com.velreza.app.data.model.message.SystemMessage

data class PushMasterOrderTimeout(
    val orderId: Int,
    val title: String,
    val content: String,
    val user_avatar: String,
    val recycler_avatar: String,
) {
    /**
     * Copies only content, title and orderId; both avatar fields are left out.
     */
    fun convert(): SystemMessage {
        val systemMessage = SystemMessage(content)
        systemMessage.title = title
        systemMessage.orderId = orderId
        return systemMessage

    }

}
