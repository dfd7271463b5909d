package unnamed

import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * ApiInitializer 建好的 HTTP 客户端、Retrofit 与应用的 Context，以及执行一次请求的 request。
 */
object NetClient {
    lateinit var httpClient: OkHttpClient
    lateinit var retrofit: Retrofit
    var service: RemoteApi? = null

    /** 接口地址：设置 api.base.url，默认 https://api.example。 */
    val baseUrl: String get() = System.getProperty("api.base.url", "https://api.example")

    /** 服务器错误的提示用它。 */
    var context: Context? = null

    /**
     * syncCall 为 true 时在当前协程里执行，否则切到 IO 线程。成功为 status 1；异常成为
     * status 2，HTTP 错误带它的状态码，其他为 -1。
     */
    suspend fun <R> request(syncCall: Boolean, fetcher: suspend () -> R): ApiResult<R> = try {
        ApiResult(1, if (syncCall) fetcher() else withContext(Dispatchers.IO) { fetcher() }, null)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiResult(2, ApiError((e as? HttpException)?.code() ?: -1, e.message))
    }
}
