/*
 * An order-created receipt message that offers four fixed time or service actions.
 */
package com.velreza.app.data.model.message

/**
 * 创建订单消息：内容与可选的action
 */
data class CreateOrderMessage(
        override val content: String
) : Message(TYPE_CREATE_ORDER, content) {
    val actions = listOf(
            ActionMessageItem(1, "现在(10分钟左右)"),
            ActionMessageItem(2, "半小时内"),
            ActionMessageItem(3, "1小时内"),
            ActionMessageItem(4, "在线客服")
    )

    /**
     * Declared in the body, so it is excluded from equals, hashCode and copy.
     */
    var orderCreated = false
}
