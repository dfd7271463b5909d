/*
 * Robolectric tests of MainActivity's start-up routing and back handling. The init block resets
 * TestBackend for every test, because JUnit builds a new instance per test method. The tests cover
 * the agreement prompt, the routing of a logged-in master and of a push intent, the two-press
 * exit, and the drawer closing first. Process exit is intercepted with a SecurityManager.
 */
package com.velreza.app

import android.view.View
import androidx.core.view.GravityCompat
import com.xrxxzx.xinranhuishou.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import testing.destination
import testing.launchMain
import testing.waitUntil
import testing.withText
import unnamed.AgreeFlagStore
import unnamed.UserSession
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    init {
        TestBackend.fresh()
    }

    @Test
    fun firstStartShowsAgreementAndAgreeingGoesToLogin() {
        // 不同意关闭页面；同一进程里再打开时再问
        val refused = launchMain(agreed = false)
        waitUntil { refused.window.decorView.withText("不同意") != null }
        refused.window.decorView.withText("不同意")!!.performClick()
        assertTrue(refused.isFinishing)
        // A fresh activity in the same process asks again, because refusing did not set the agree
        // flag.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { activity.window.decorView.withText("同意") != null }
        // Until the user agrees, the splash destination stays current.
        assertEquals(R.id.splashFragment, activity.destination)
        activity.window.decorView.withText("同意")!!.performClick()
        waitUntil { activity.destination == R.id.loginFragment }
        assertTrue(AgreeFlagStore.agree)
    }

    @Test
    fun loggedInMasterGoesToMasterHome() {
        val activity = launchMain(userType = 2)
        waitUntil { activity.destination == R.id.masterMainFragment }
    }

    @Test
    fun pushIntentTakesAMasterToTheOrdersMessageScreen() {
        AgreeFlagStore.agree = true
        UserSession.token = "t"
        UserSession.userType = 2
        // The datajson extra is a type 9 push whose orderId must reach the destination's
        // arguments; the title is not checked.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("datajson", """{"type":9,"data":{"orderId":5,"title":"用户已评价"}}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitUntil { activity.destination == R.id.masterMessageFragment }
        assertEquals(5, activity.getNavController().currentBackStackEntry!!.arguments!!.getInt("orderId"))
    }

    @Test
    fun backTwiceWithinTwoSecondsEndsTheActivityOnceOnlyToasts() {
        val activity = launchMain(agreed = false)
        // The first press only shows the click_again_exit toast.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(activity.getString(R.string.click_again_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // 第二次会结束进程：测试里拦下退出
        System.setSecurityManager(object : SecurityManager() {
            // checkExit throws so System.exit cannot end the test JVM; checkPermission is
            // overridden to allow everything else.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            activity.onBackPressedDispatcher.onBackPressed()
        } catch (e: SecurityException) {
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null)
        }
        // isFinishing is true even though exit was blocked, so the activity is finished before the
        // exit call.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backClosesAnOpenDrawerFirst() {
        val activity = launchMain(agreed = false)
        // Robolectric 不绘制，抽屉的滑动动画不会走完：直接打开
        activity.binding.drawerLayout.openDrawer(GravityCompat.END, false)
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.END))
        activity.onBackPressedDispatcher.onBackPressed()
        // No toast at all means the press closed the drawer instead of starting the exit prompt.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
