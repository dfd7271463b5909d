/*
 * Builds a RatingMessage from a pushed user-rating payload, copying the order id and the payload's
 * own rating value.
 */
package com.velreza.app.data.model.push

import com.velreza.app.data.model.message.RatingMessage

data class PushUserRatingMessage(
    val orderId: Int,
    val title: String,
    val rating: Float,
    val user_avatar: String,
    val recycler_avatar: String,
) {

    fun convert(): RatingMessage {
        val message = RatingMessage(title)
        message.orderId = orderId
        // The float is copied unchanged, so a pushed 4.5 shows as 4.5.
        message.rating = rating
        // The avatar comes from user_avatar, not recycler_avatar.
        message.avatar = user_avatar
        return message
    }
}
