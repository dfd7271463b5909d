/*
 * Robolectric tests that start WebActivity with url and title extras and then check, through
 * WebFragment, the title shown, the URL given to the WebView and the close button.
 */
package com.velreza.app.web

import android.content.Intent
import android.webkit.WebView
import com.xrxxzx.xinranhuishou.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private fun open(url: String): Pair<WebActivity, WebFragment> {
        val intent = Intent().putExtra("url", url).putExtra("title", "隐私政策")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_web)?.view != null }
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragment_web) as WebFragment
    }

    /**
     * The WebView is taken as the first child of webContainer, and the cast fails if that child is
     * anything else.
     */
    private fun WebFragment.webView() = binding.webContainer.getChildAt(0) as WebView

    @Test
    fun showsTheTitleLoadsTheUrlAndCloseEndsThePage() {
        val (activity, web) = open("https://hs.example/index/index/yinsi")
        assertEquals("隐私政策", web.binding.tvWebTitle.text.toString())
        // lastLoadedUrl is the URL that ShadowWebView recorded from the last load call.
        assertEquals("https://hs.example/index/index/yinsi", shadowOf(web.webView()).lastLoadedUrl)
        web.binding.ivWebClose.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyUrlLoadsNothing() {
        val (_, web) = open("")
        assertEquals("隐私政策", web.binding.tvWebTitle.text.toString())
        // An empty url leaves lastLoadedUrl null, which means no load was made, while the title is
        // still shown.
        assertNull(shadowOf(web.webView()).lastLoadedUrl)
    }
}
