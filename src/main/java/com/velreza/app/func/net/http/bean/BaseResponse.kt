package com.velreza.app.func.net.http.bean

/** ## 接口返回的通用结构：状态码、消息和数据 */
data class BaseResponse<T>(val code: Int, val msg: String?, val data: T)
