/*
 * Robolectric tests of the about screen, reached from the drawer menu of a logged-in user, with a
 * fresh TestBackend per test instance. They check the five rows and the version, and that the
 * agreement row opens WebFragment with its title and URL and closes back. They also check that a
 * repeated account cancellation is refused without a second server request. The last test checks
 * that cancelling authorization clears login and agreement while the exit is intercepted.
 */
package com.velreza.app.about

import com.velreza.app.MainActivity
import com.velreza.app.web.WebFragment
import com.xrxxzx.xinranhuishou.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import testing.texts
import testing.launchMain
import testing.waitUntil
import unnamed.AgreeFlagStore
import unnamed.UserSession
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {
    private val server = TestBackend.fresh()
    private lateinit var activity: MainActivity

    /**
     * Navigation marks the current screen as the nav host's primary navigation fragment, so this
     * returns what is on screen.
     */
    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container)!!
        .childFragmentManager.primaryNavigationFragment

    /** 登录的用户从抽屉的“关于我们”进入。 */
    private fun openAbout(): AboutFragment {
        activity = launchMain(userType = 1)
        val menu = activity.binding.includeMainDrawItem.rvMenu
        // The menu fills later, so the test waits for rows and then clicks the one whose texts
        // include the label; first throws if none matches.
        waitUntil { menu.childCount > 0 }
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { "关于我们" in it.texts() }.performClick()
        // Waits until all five rows are laid out before handing the fragment back.
        waitUntil { (shown() as? AboutFragment)?.binding?.rvItems?.childCount == 5 }
        return shown() as AboutFragment
    }

    /**
     * getChildAt indexes laid-out children, which match list positions only while every row is on
     * screen, as with these five.
     */
    private fun AboutFragment.row(i: Int) = binding.rvItems.getChildAt(i)

    @Test
    fun listsTheFiveRowsWithTheVersion() {
        val about = openAbout()
        val rows = (0 until 5).map { about.row(it).texts() }
        assertEquals(listOf(listOf("版本号", "1.0"), listOf("用户协议", ""), listOf("隐私政策", ""),
            listOf("取消授权", ""), listOf("注销账号", "")), rows)
    }

    @Test
    fun userAgreementOpensTheWebPageWithItsTitleAndUrl() {
        openAbout().row(1).performClick()
        waitUntil { shown() is WebFragment }
        val web = shown() as WebFragment
        // The WebView is added to webContainer later, so the test waits for it.
        waitUntil { web.binding.webContainer.childCount > 0 }
        assertEquals("用户协议", web.binding.tvWebTitle.text.toString())
        val webView = web.binding.webContainer.getChildAt(0) as android.webkit.WebView
        // lastLoadedUrl is the shadow's record of the last loadUrl call.
        assertEquals("https://hs.example/index/index/yonghuyinsi", shadowOf(webView).lastLoadedUrl)
        // 关闭回到关于页
        web.binding.ivWebClose.performClick()
        waitUntil { shown() is AboutFragment }
    }

    @Test
    fun cancelAccountToastsTheOutcomeAndASecondRequestIsRefused() {
        val about = openAbout()
        about.row(4).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "申请已提交" }
        // Only the first tap is recorded by the server.
        assertEquals(1, server.state.cancelRequests.size)
        about.row(4).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "注销申请审核中，请勿重复提交" }
        // The second tap gets the review-pending message, and the count stays at 1.
        assertEquals(1, server.state.cancelRequests.size)
    }

    @Test
    fun cancelAuthorizationClearsTheLoginAndEndsTheApp() {
        val about = openAbout()
        // Set to true first, so the assertion below shows that the tap cleared it.
        AgreeFlagStore.agree = true
        // 会结束进程：测试里拦下退出
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            about.row(3).performClick()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        assertFalse(AgreeFlagStore.agree)
        assertFalse(UserSession.isLoggedIn())
        // The activity is finishing although the exit was blocked, so finish runs before the exit
        // call.
        assertTrue(activity.isFinishing)
    }
}
