/*
 * Text message of type 6 that has been received, with an order id that defaults to -1.
 */
package com.velreza.app.data.model.message

//消息类型 6
data class ReceiveTextMessage(override val content: String) : Message(TYPE_RECEIVE_TEXT, content) {
    var orderId: Int = -1
    var avatar: String = ""
}
