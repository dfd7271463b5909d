/*
 * Holds the same fields as Detail, plus a Long duration.
 */
package com.velreza.app.data.model.order

data class MessageDetail(
    val add_time: Int,
    val content: String,
    val id: Int,
    val order_id: Int,
    val type: Int,
    val duration:Long
)
