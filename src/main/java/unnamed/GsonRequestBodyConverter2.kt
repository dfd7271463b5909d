package unnamed

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader

class GsonRequestBodyConverter2<T> (
    val gson: JsonEngine,
    val typeAdapter: JsonTypeAdapter<T>,
    val fallbackParser: ((JsonEngine, String) -> Pair<Boolean, String>?)?,
) : BodyConverter {
    @Throws(IOException::class)
    override fun convert(value: Any?): Any? {
        value as HttpResponseBody
        // use closes the body even when reading or parsing throws.
        value.use {
            val originalJson2 = it.string()
            // Without a fallbackParser the body counts as verified and is used unchanged.
            val (isJsonVerifyPassed2, originalJson) = fallbackParser?.invoke(gson, originalJson2)
                ?: Pair(true, originalJson2)
            // The parser's replacement text is used only when verification fails.
            val jsonToDeserialize = if (isJsonVerifyPassed2) originalJson2 else originalJson
            // Charset from the Content-Type, or UTF-8 when absent.
            val charset = it.contentType()?.charset(null) ?: Charsets.UTF_8
            val reader = JsonTokenReader(
                InputStreamReader(ByteArrayInputStream(jsonToDeserialize.toByteArray(charset)))
            )
            reader.lenient = gson.lenient
            val result = typeAdapter.read(reader)
            // 10 marks the end of the document
            if (reader.peek() != 10) {
                throw JsonDocumentException("JSON document was not fully consumed.")
            }
            return result
        }
    }
}
