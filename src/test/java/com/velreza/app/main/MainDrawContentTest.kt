/*
 * Tests the drawer of MainActivity for a user and for a master. menu() reads the titles from the
 * drawer's menu data, and tapMenu clicks the row that shows a given title in rvMenu. The tests
 * check the user header and the pages each item opens, the master's switch to the user role, and
 * the avatar upload. The upload is driven by calling the picture selector's result listener
 * directly.
 */
package com.velreza.app.main

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.velreza.app.MainActivity
import com.velreza.app.user.UserMessageFragment
import com.xrxxzx.xinranhuishou.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import testing.destination
import testing.launchMain
import testing.waitUntil
import testing.withText
import unnamed.UserSession
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainDrawContentTest {
    private val server = TestBackend.fresh()

    /**
     * Reads titles from drawContent.menuItems rather than from the bound rows, so it can show a
     * change before the list redraws.
     */
    private fun MainActivity.menu() = drawContent.menuItems.map { getString(it.title) }

    private fun MainActivity.tapMenu(title: String) {
        // Clicks the parent of the matching text, that is, the whole row rather than its label.
        binding.includeMainDrawItem.rvMenu.withText(title)!!.let { it.parent as View }.performClick()
    }

    @Test
    fun drawerShowsTheUserAndEachMenuItemOpensItsScreen() {
        val activity = launchMain(userType = 1)
        UserSession.nickName = "小王"
        activity.drawContent.bindUserInfo()
        waitUntil { activity.binding.includeMainDrawItem.rvMenu.withText("关于我们") != null }
        assertEquals("小王", activity.binding.includeMainDrawItem.tvUserName.text.toString())
        // The session phone is shown masked, with its middle four digits replaced, as in
        // 138****5678.
        assertEquals("138****5678", activity.binding.includeMainDrawItem.tvUserPhone.text.toString())
        assertEquals(listOf("我的订单", "成为回收员", "关于我们"), activity.menu())
        for ((title, screen) in listOf("我的订单" to R.id.userOrdersFragment, "成为回收员" to R.id.becomeMasterFragment, "关于我们" to R.id.aboutFragment)) {
            activity.tapMenu(title)
            waitUntil { activity.destination == screen }
            // 每个页面的返回箭头都和关于我们的一样，不转向
            val pages = activity.binding.navHostContainer.getFragment<NavHostFragment>().childFragmentManager
            // Right after the destination changes, the old screen can still be primary, so the
            // wait lasts until another fragment is primary and has a view.
            waitUntil { pages.primaryNavigationFragment !is UserMessageFragment && pages.primaryNavigationFragment?.view != null }
            val page = pages.primaryNavigationFragment!!.requireView()
            // Pages name their back view either btn_back or iv_back; whichever one is found must
            // have a rotation of 0.
            assertEquals(0f, (page.findViewById<View>(R.id.btn_back) ?: page.findViewById(R.id.iv_back))!!.rotation)
            // Returns to the home screen so that the next menu tap starts from the same place.
            activity.getNavController().popBackStack()
        }
    }

    @Test
    fun masterMenuSwitchesToTheUserScreen() {
        val activity = launchMain(userType = 2, userId = "9")
        waitUntil { activity.binding.includeMainDrawItem.rvMenu.withText("切换为用户") != null }
        assertEquals(listOf("我的订单", "切换为用户", "关于我们"), activity.menu())
        activity.tapMenu("切换为用户")
        waitUntil { activity.destination == R.id.userMessageFragment }
        // Switching sets currentType to 1, and the second menu entry changes in the data at once;
        // the row shows it only after the wait that follows.
        assertEquals(1, UserSession.currentType)
        assertEquals("成为回收员", activity.menu()[1])
        waitUntil { activity.binding.includeMainDrawItem.rvMenu.withText("成为回收员") != null }
    }

    @Test
    fun aPickedPictureIsUploadedAndBecomesTheAvatar() {
        server.state.users[1] = mutableMapOf("id" to 1, "avatar" to "")
        val activity = launchMain(userType = 1)
        waitUntil { UserSession.qiNiuToken.isNotEmpty() }
        // 相册把开机后 600 ms 内的点击当作连点：先让时钟走过去
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.includeMainDrawItem.ivUserAvatar.performClick()
        // The avatar tap opens the selector, and the test takes the selector's result listener
        // from its config so it can return a file without using the selector's screens.
        val picker = SelectorProviders.getInstance().selectorConfig.onResultCallListener
        val picture = File(activity.filesDir, "head.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        picker.onResult(arrayListOf(LocalMedia().apply { path = picture.path }))
        // The upload ends when the session avatar becomes the URL of head.jpg. The backend's user
        // 1 must then hold the same URL, and the stored upload must keep all 3 bytes.
        waitUntil { UserSession.avatar == "http://img.example/head.jpg" }
        assertEquals(UserSession.avatar, server.state.users[1]!!["avatar"])
        assertEquals(3, server.state.uploads["head.jpg"]!!.size)

        // A LocalMedia without a path is refused with a toast and nothing is uploaded.
        picker.onResult(arrayListOf(LocalMedia()))
        assertEquals("图片不可用", ShadowToast.getTextOfLatestToast())
    }
}
