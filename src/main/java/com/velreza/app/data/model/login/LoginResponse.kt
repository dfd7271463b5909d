package com.velreza.app.data.model.login

/**
 * 登录后返回Bean
 */
data class LoginResponse(
        val id: String,
        val nickname: String,
        val mobile: String,
        val type: Int,
        val avatar: String,
        val status: Int,
        val token: String
)
