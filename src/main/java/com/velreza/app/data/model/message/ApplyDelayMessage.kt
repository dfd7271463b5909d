/*
 * A delay-request message that offers three reply actions; its avatar and order id are set after
 * construction.
 */
package com.velreza.app.data.model.message

/**
 * 申请延时消息。显示：文字，头像，选项
 */
data class ApplyDelayMessage(
        override val content: String
): Message(TYPE_APPLY_DELAY, content) {
    companion object {
        const val DELAY_TYPE_OK = 1
        const val DELAY_TYPE_CHANGE_MASTER = 2
        const val DELAY_TYPE_CANCEL_ORDER = 3
    }

    /**
     * The action ids reuse the DELAY_TYPE constants, and properties declared in the class body are
     * left out of equals and copy.
     */
    val actions = mutableListOf(
            ActionMessageItem(DELAY_TYPE_OK, "好的"),
            ActionMessageItem(DELAY_TYPE_CHANGE_MASTER, "换人"),
            ActionMessageItem(DELAY_TYPE_CANCEL_ORDER, "取消订单")
    )

    var avatar = ""

    var orderId = -1

}
