package com.velreza.app.data.model.push

/**
 * 推送的数据模型
 *
 * @param type 类型
 * @param data 数据
 */
data class PushMessage<T>(val type: Int, val data: T)
