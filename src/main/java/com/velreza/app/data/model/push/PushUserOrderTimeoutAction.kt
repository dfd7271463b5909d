/*
 * One action choice, whose id and desc are copied into an ActionMessageItem.
 */
package com.velreza.app.data.model.push

data class PushUserOrderTimeoutAction(
    val id: Int,
    val desc: String,
)
