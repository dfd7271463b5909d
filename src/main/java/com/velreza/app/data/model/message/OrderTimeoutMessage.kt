/*
 * Message of type 12 for a timed-out order, carrying an order id that defaults to -1 and a list of
 * actions.
 */
package com.velreza.app.data.model.message

import java.util.ArrayList

data class OrderTimeoutMessage(
    override val content: String
) : Message(type = 12, content) {
    /**
     * 订单id
     */
    var orderId: Int = -1
    var actions: MutableList<ActionMessageItem> = ArrayList()

    /**
     * Only content decides equality; orderId and actions are ignored here and in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OrderTimeoutMessage) {
            return false
        }
        return content == other.content
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }
}
