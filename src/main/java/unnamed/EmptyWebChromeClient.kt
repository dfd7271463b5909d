package unnamed

import android.webkit.WebChromeClient

/** 不改动 WebChromeClient 的默认行为。 */
class EmptyWebChromeClient : WebChromeClient()
