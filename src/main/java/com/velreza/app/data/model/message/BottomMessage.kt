/*
 * A footer message typed TYPE_OTHER, whose order id is assigned after construction.
 */
package com.velreza.app.data.model.message

/**
 * 底部消息
 */
data class BottomMessage(
        override val content: String
): Message(TYPE_OTHER, content) {
    var orderId = -1
}
