/*
 * Immutable holder of a single Long delay_time field.
 */
package com.velreza.app.data.model.order

data class ApplyDelay(val delay_time: Long)
