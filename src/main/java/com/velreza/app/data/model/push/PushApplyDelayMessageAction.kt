/*
 * One pushed action entry; convert keeps only its id and desc.
 */
package com.velreza.app.data.model.push

data class PushApplyDelayMessageAction(val id: Int, val desc: String, val user_avatar: String, val recycler_avatar: String)
