/*
 * Builds the app's shared HTTP stack once, when it is called with the Application. It fills the
 * NetClient fields in order: context, then an OkHttp client with 30-second timeouts, logging and
 * retry interceptors, then a Retrofit instance with a Gson converter, and finally the API service.
 */
package unnamed

import android.app.Application
import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object ApiInitializer : (Application)->Unit {
    override fun invoke(applicationContext: Application) {
        NetClient.context = applicationContext
        val builder = OkHttpClient.Builder()
        // callTimeout caps the whole call, including retries by interceptors, at 30 seconds.
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        builder.callTimeout(30, TimeUnit.SECONDS)
        builder.addInterceptor(HttpLoggingInterceptor())
        val retryInterceptor = RetryInterceptor(RetryPolicy.DEFAULT)
        // Overrides the policy's default retry count.
        retryInterceptor.count = 4
        builder.addInterceptor(retryInterceptor)
        // Stored first because it is read back from NetClient further down.
        NetClient.httpClient = builder.build()
        val converterFactory = ConverterFactory(Gson())
        // 地址是 NetClient.baseUrl；Retrofit.Builder 检查它以 '/' 结尾。
        NetClient.retrofit = Retrofit.Builder()
            .baseUrl(NetClient.baseUrl.toHttpUrl())
            .client(NetClient.httpClient)
            .addConverterFactory(converterFactory)
            .build()
        // Assigned last, after the client and Retrofit fields above are set.
        NetClient.service = ApiRepository.api
    }
}
