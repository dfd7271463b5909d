/*
 * An order summary message whose avatar, door time, id and button flags are set after
 * construction.
 */
package com.velreza.app.data.model.message

/**
 * 显示订单基本信息
 */
data class OrderMessage(
        override val content: String
): Message(TYPE_ORDER, content) {
    var avatar: String = ""
    var doorTime: Long = 0L
    var orderId = -1
    var isShowApplyDelay = true
    var isShowArrived = true
}
