/*
 * Shared image-loading helpers. They pick bitmap configs by API level, close resources quietly,
 * guess a MIME type from a URL's extension, cache one RequestManager per View, decode dimension
 * defaults and detect asset file URIs.
 */
package unnamed

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import com.xrxxzx.xinranhuishou.R
import java.io.Closeable

/**
 * API 26 and above also allow RGBA_F16 and default to HARDWARE bitmaps; older levels use ARGB_8888
 * only.
 */
@JvmField
internal val allowedConfigs = if (Build.VERSION.SDK_INT >= 26) {
    arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
} else {
    arrayOf(Bitmap.Config.ARGB_8888)
}

@JvmField
internal val defaultConfig = if (Build.VERSION.SDK_INT >= 26) {
    Bitmap.Config.HARDWARE
} else {
    Bitmap.Config.ARGB_8888
}

/**
 * The list is empty (20 is only its capacity), so these headers hold no entries.
 */
@JvmField
val emptyHeaders = Headers(ArrayList<String>(20).toTypedArray())

/**
 * Runtime exceptions from close() still propagate; only checked exceptions are swallowed.
 */
fun Closeable.closeQuietly() {
    try {
        close()
    } catch (rethrown: RuntimeException) {
        throw rethrown
    } catch (ignored: Exception) {
    }
}

@PublishedApi
internal fun firstPathSegment(uri: Uri): String? = uri.pathSegments.firstOrNull()

/** Attempt to get the MIME type from the url's extension. */
internal fun MimeTypeMap.getMimeTypeFromUrl(url: String?): String? {
    // Example: "/a/b.png?x=1#top" becomes "/a/b.png", giving extension "png". A last segment with
    // no dot gives "".
    if (url.isNullOrBlank()) return null

    // Strip the fragment and query parameters.
    val path = url.substringBefore('#').substringBefore('?')

    // 取最后一段路径中最后一个点之后的扩展名
    return getMimeTypeFromExtension(
        path.substringAfterLast('/').substringAfterLast('.', "")
    )
}

/**
 * The first tag read skips locking on the common path. The second read under the view's monitor
 * stops two threads from each creating a manager. A new manager is registered as an attach-state
 * listener before it is stored in the tag.
 */
internal val View.requestManager: RequestManager
    get() {
        // 使用双重检查以避免不必要的同步
        val existing = getTag(R.id.coil_request_manager)
        if (existing is RequestManager) return existing
        synchronized(this) {
            val doubleCheck = getTag(R.id.coil_request_manager)
            if (doubleCheck is RequestManager) return doubleCheck

            return RequestManager(this).also {
                addOnAttachStateChangeListener(it)
                setTag(R.id.coil_request_manager,it)
            }
        }
    }




/** [default] 按序号加一编码，0 表示空值 */
@JvmSynthetic
internal fun Dimension.toDimension(default: Int): Int = when (this) {
    is Dimension.Pixels -> value
    else -> when (default) {
        // Non-pixel dimensions fall back by code: 0 throws, 1 gives Int.MIN_VALUE, 2 gives
        // Int.MAX_VALUE, and any other code throws.
        0 -> throw NullPointerException()
        1 -> Int.MIN_VALUE
        2 -> Int.MAX_VALUE
        else -> throw NoWhenBranchMatchedException()
    }
}

@JvmSynthetic
internal inline fun Uri.isAndroidAsset(): Boolean {
    // True only for file-scheme URIs whose first path segment is "android_asset".
    return scheme == ContentResolver.SCHEME_FILE && firstPathSegment(this) == "android_asset"
}
