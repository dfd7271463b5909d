/*
 * Holds one order's address, place names, door time and Detail entries.
 */
package com.velreza.app.data.model.order

data class OrderList(
    val address: String,
    val building_name: String,
    val detail: List<Detail>,
    val door_time: Int,
    val id: Int,
    val village_name: String
)
