package com.qiniu.android.http

/** 替身：七牛上传的结果，状态码 200 为成功，失败时 error 是原因。 */
class ResponseInfo(@JvmField val statusCode: Int, @JvmField val error: String?) {
    fun isOK() = statusCode == 200
}
