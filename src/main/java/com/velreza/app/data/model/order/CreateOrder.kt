/*
 * Immutable holder of one order_id, kept here as a String.
 */
package com.velreza.app.data.model.order

data class CreateOrder(val order_id: String)
