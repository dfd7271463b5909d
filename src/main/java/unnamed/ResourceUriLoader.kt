/*
 * Converts data by type: type 0 wraps a byte array as a ByteBuffer, and any other type turns a
 * resource id into an android.resource URI.
 */
package unnamed

import android.content.res.Resources
import android.net.Uri

import java.nio.ByteBuffer

class ResourceUriLoader(val type: Int) : z70<Any, Any> {

    override fun a(data: Any, options: yg0): Any? {
        when (type) {
            0 -> {
                val bytes = data as ByteArray
                return ByteBuffer.wrap(bytes)
            }

            else -> {
                val resId = (data as Number).toInt()
                val context = options.a
                // getResourceEntryName throws NotFoundException for an unknown id, so that case
                // yields false and the method returns null instead of a URI.
                val exists = try {
                    context.resources.getResourceEntryName(resId) != null
                } catch (_: Resources.NotFoundException) {
                    false
                }

                if (!exists) return null
                return Uri.parse(
                    "android.resource://" +
                            options.a.packageName + '/'.toString() +
                            resId
                )
            }
        }
    }

}
