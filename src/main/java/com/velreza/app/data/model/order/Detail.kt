/*
 * Immutable record of id, order_id, type, content and an Int add_time.
 */
package com.velreza.app.data.model.order

data class Detail(
    val add_time: Int,
    val content: String,
    val id: Int,
    val order_id: Int,
    val type: Int
)
