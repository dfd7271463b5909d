/*
 * Builds Gson converters for Retrofit from a TypeAdapter looked up for each type; it never returns
 * null, so it accepts every type Retrofit offers.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson 的转换：请求体由 GsonRequestBodyConverter 写出，响应体由 GsonResponseBodyConverter 读入。
 */
class ConverterFactory(private val gson: Gson) : Converter.Factory() {
    /**
     * The null fallback parser makes GsonResponseBodyConverter treat every body as verified and
     * parse the raw JSON unchanged.
     */
    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> = GsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)), null)

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody> = GsonRequestBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
}
