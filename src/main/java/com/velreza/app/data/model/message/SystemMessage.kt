/*
 * System message of type 9 with a title and an order id that defaults to -1.
 */
package com.velreza.app.data.model.message

//消息类型 9
data class SystemMessage(override val content: String) : Message(TYPE_SYSTEM, content) {
    var title: String = ""
    var orderId: Int = -1
}
