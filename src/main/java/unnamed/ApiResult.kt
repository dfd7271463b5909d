/*
 * Wraps an API reply as either a success payload or an ApiError. The chainable onSuccess and
 * onFailure handlers run exactly one branch, chosen by status.
 */
package unnamed

/**
 * 接口调用的结果：status 1 为成功（data 与 msg），其他为失败（failure 的 code 与 msg）。
 */
class ApiResult<T> private constructor(
    val status: Int,
    private val data: T?,
    val msg: String,
    private val error: ApiError?
) {
    constructor(status: Int, data: T?, msg: String?) : this(status, data, msg.orEmpty(), null)

    constructor(status: Int, failure: ApiError) : this(status, null, failure.msg, failure)

    fun value() = data

    /**
     * A reply built by the success constructor but with a non-1 status has no stored error, so one
     * is made with code -1 and its message.
     */
    fun failure() = error ?: ApiError(-1, msg)

    @Suppress("UNCHECKED_CAST")
    suspend fun onSuccess(block: suspend (T) -> Unit) = apply { if (status == 1) block(data as T) }

    @Suppress("UNCHECKED_CAST")
    suspend fun onSuccess(block: suspend (T, String) -> Unit) = apply { if (status == 1) block(data as T, msg) }

    suspend fun onFailure(block: suspend (ApiError) -> Unit) = apply { if (status != 1) block(failure()) }
}

/**
 * 失败的状态码与消息；消息为空时是 ""。
 */
class ApiError(val code: Int, msg: String?) {
    val msg = msg.orEmpty()
}
