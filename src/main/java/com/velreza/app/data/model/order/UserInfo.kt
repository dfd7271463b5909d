/*
 * Holds a user's nickname, mobile number and avatar as strings.
 */
package com.velreza.app.data.model.order

data class UserInfo(
    val nickname: String,
    val mobile: String,
    val avatar: String
)
