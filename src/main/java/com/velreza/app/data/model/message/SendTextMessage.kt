/*
 * Text message of type 3 being sent; avatar is mutable and left out of data-class equality.
 */
package com.velreza.app.data.model.message

//消息类型 3
data class SendTextMessage(override val content: String) : Message(TYPE_SEND_TEXT, content) {
    var avatar: String = ""
}
