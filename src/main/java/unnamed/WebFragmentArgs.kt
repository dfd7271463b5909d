package unnamed

import android.os.Bundle

/** 网页的参数：url 与 title。 */
data class WebFragmentArgs(val url: String, val title: String) {
    companion object {
        /** 缺 url 或 title 时为 null。 */
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebFragmentArgs? {
            val url = bundle.getString("url") ?: return null
            val title = bundle.getString("title") ?: return null
            return WebFragmentArgs(url, title)
        }
    }
}
