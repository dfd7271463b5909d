/*
 * Builds a RatingMessage from a pushed rating payload with a rating of zero, keeping the order id
 * but not masterId.
 */
package com.velreza.app.data.model.push

import com.velreza.app.data.model.message.RatingMessage

data class PushRatingMessage(
    val orderId: Int,
    val masterId: Int,
    val title: String,
    val user_avatar: String,
    val recycler_avatar: String,
) {

    fun convert(): RatingMessage {
        val message = RatingMessage(title)
        message.orderId = orderId
        // The payload has no rating field, so the value is always 0f.
        message.rating = 0f
        // Unlike the text pushes, this avatar comes from recycler_avatar.
        message.avatar = recycler_avatar
        return message
    }
}
