package com.velreza.app.data.model

/**
 * 申请状态
 */
data class ApplyStatus(
    val status: Int
)
