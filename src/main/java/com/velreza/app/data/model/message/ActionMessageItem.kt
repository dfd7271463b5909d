package com.velreza.app.data.model.message

/**
 * 消息Item的Action
 */
data class ActionMessageItem(
        val id: Int,
        val content: String
)
