package unnamed

import android.app.Application
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

object ApiInitializer : (Application)->Unit {
    override fun invoke(applicationContext: Application) {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        // This limit covers the whole call, on top of the connect, read and write timeouts.
        builder.callTimeout = checkDuration(30L)
        builder.interceptors.add(LoggingInterceptor())
        val retryInterceptor = RetryInterceptor(RetryPolicy.DEFAULT)
        retryInterceptor.count = 4
        builder.interceptors.add(retryInterceptor)
        // Stored first because it is read back from RetrofitHolder further down.
        RetrofitHolder.httpClient = OkHttpClient(builder)
        val converterFactory = ConverterFactory(JsonCodec())
        val platform = Platform.PLATFORM
        val converterFactories = ArrayList<Converter.Factory>()
        val callAdapterFactories = ArrayList<CallAdapter.Factory>()
        converterFactories.add(converterFactory)
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.parse(null, "https://api.example")
        val baseUrl = urlBuilder.build()
        val pathSegments = baseUrl.pathSegments
        // The last path segment is empty only when the URL ends in '/'. For example, "/v1" throws
        // and "/v1/" passes.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: " + baseUrl)
        }
        val httpClient = RetrofitHolder.httpClient
        val callbackExecutor: Executor = platform.defaultCallbackExecutor()
        // Caller-supplied adapter factories come before the defaults; the list is empty here.
        val adapterFactories = ArrayList<CallAdapter.Factory>(callAdapterFactories)
        val defaultCallAdapterFactory = DefaultCallAdapterFactory(callbackExecutor)
        adapterFactories.addAll(
            if (platform.hasJava8Types)
                Arrays.asList<CallAdapter.Factory>(CompletableFutureCallAdapterFactory.INSTANCE, defaultCallAdapterFactory)
            else
                Collections.singletonList<CallAdapter.Factory>(defaultCallAdapterFactory)
        )
        // Capacity is the supplied factories, plus one built-in, plus one when Java 8 types exist.
        val converters = ArrayList<Converter.Factory>(
            converterFactories.size + 1 + (if (platform.hasJava8Types) 1 else 0)
        )
        // Built-in converters go first, then the JSON converter, and the Optional converter last.
        converters.add(BuiltInConverters())
        converters.addAll(converterFactories)
        converters.addAll(
            if (platform.hasJava8Types)
                Collections.singletonList<Converter.Factory>(OptionalConverterFactory.INSTANCE)
            else
                Collections.emptyList()
        )
        RetrofitHolder.retrofit = Retrofit(
            httpClient,
            baseUrl,
            Collections.unmodifiableList(converters),
            Collections.unmodifiableList(adapterFactories),
            callbackExecutor
        )
        // Assigned only after the Retrofit instance is stored.
        RetrofitHolder.service = ServiceHolder.instance
    }
}
