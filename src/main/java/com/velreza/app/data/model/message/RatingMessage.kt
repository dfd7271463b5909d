/*
 * A rating message whose avatar, score and order id are mutable and outside equality.
 */
package com.velreza.app.data.model.message

/**
 * 评分消息
 */
data class RatingMessage(
        override val content: String
) : Message(TYPE_RATING, content) {
    var avatar = ""
    var rating = 0f
    var orderId = -1
}
