/*
 * A WebViewClient that overrides nothing, so every callback keeps WebViewClient's default
 * behaviour.
 */
package unnamed

import android.webkit.WebViewClient

class EmptyWebViewClient : WebViewClient()
