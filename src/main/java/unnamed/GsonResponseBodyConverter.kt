/*
 * Converts a Retrofit response body into T with a Gson TypeAdapter, after an optional fallback
 * parser decides whether the raw JSON or a replacement string is parsed.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader

class GsonResponseBodyConverter<T> (
    val gson: Gson,
    val typeAdapter: TypeAdapter<T>,
    val fallbackParser: ((Gson, String) -> Pair<Boolean, String>?)?,
) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        value.use {
            val rawJson = it.string()
            // With no fallbackParser, or one that returns null, the pair becomes (true, rawJson);
            // only a false first value selects the second string.
            val (isJsonVerifyPassed, fallbackJson) = fallbackParser?.invoke(gson, rawJson)
                ?: Pair(true, rawJson)
            val jsonToDeserialize = if (isJsonVerifyPassed) rawJson else fallbackJson
            // The chosen text is encoded in the body's declared charset, or UTF-8, and read back
            // with that same charset.
            val charset = it.contentType()?.charset(null) ?: Charsets.UTF_8
            val reader = gson.newJsonReader(
                InputStreamReader(ByteArrayInputStream(jsonToDeserialize.toByteArray(charset)), charset)
            )
            val result = typeAdapter.read(reader)
            // Trailing content such as a second value in {"a":1} {"b":2} fails the conversion
            // instead of being ignored.
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return result
        }
    }
}
