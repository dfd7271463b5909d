/*
 * An OkHttp interceptor that runs the same request again when proceed throws an IOException. It
 * retries up to count extra times and only while the RetryPolicy accepts the error.
 * RetryPolicy.DEFAULT refuses only errors whose message is exactly "Canceled".
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 网络错误时按 policy 重试，最多再试 count 次。
 */
class RetryInterceptor(private val policy: RetryPolicy) : Interceptor {
    var count = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        var retries = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                // The post-increment compares before counting: with count 2, the first two
                // failures retry and the third is rethrown; with count 0 the first failure is
                // rethrown.
                if (retries++ >= count || !policy.retry(e)) throw e
            }
        }
    }
}

/**
 * 决定一次失败的请求是否再试。
 */
fun interface RetryPolicy {
    fun retry(error: IOException): Boolean

    companion object {
        /** 取消的调用不再试，其余网络错误都再试。 */
        val DEFAULT = RetryPolicy { it.message != "Canceled" }
    }
}
