/*
 * Tests the user's order tabs, the loader behind each tab, and a tab page that has no status. The
 * first test seeds orders for user 7 and user 8 and opens the orders screen from the drawer. It
 * leaves and returns so that the view is rebuilt, then checks every status tab for exactly that
 * user's orders in the expected row layout. It also checks that the binding is released once the
 * screen is closed. The other tests call UserOrderLoader through liveData and add
 * OrderPageFragment without arguments.
 */
package com.velreza.app.order

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.liveData
import com.xrxxzx.xinranhuishou.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.TestBackend
import testing.texts
import testing.launchMain
import testing.waitUntil
import unnamed.ApiInitializer
import unnamed.OrderPageFragment
import unnamed.UserOrderLoader
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class UserOrdersFragmentTest {
    private val state = TestBackend.fresh().state


    @Test
    fun eachTabListsTheUsersOrdersOfItsStatus() {
        // Seconds since the epoch; the rows show this time formatted as yyyy-MM-dd HH:mm:ss in the
        // device time zone.
        val time = 1_700_000_000
        // Orders get ids in insertion order: statuses 1 to 5 become ids 1 to 5 and 阳光花园 becomes id
        // 6, which is why status 1 expects [1, 6].
        for (status in 1..5) state.addOrder(7, "status" to status, "address" to "欣然小区$status", "create_time" to time)
        state.addOrder(7, "status" to 1, "address" to "阳光花园", "create_time" to time)
        // Belongs to user 8, so it must appear in none of user 7's tabs.
        state.addOrder(8, "status" to 2, "address" to "别人的")
        val activity = launchMain(userType = 1, userId = "7")
        // 抽屉菜单第 0 项：我的订单
        val menu = activity.binding.includeMainDrawItem.rvMenu
        waitUntil { menu.findViewHolderForAdapterPosition(0) != null }
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val host = activity.supportFragmentManager.primaryNavigationFragment!!
        waitUntil { host.childFragmentManager.fragments.lastOrNull() is UserOrdersFragment }
        val orders = host.childFragmentManager.fragments.last() as UserOrdersFragment
        val shown = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .format(Instant.ofEpochSecond(time.toLong()).atZone(ZoneId.systemDefault()))
        val expected = mapOf(1 to listOf(1, 6), 2 to listOf(2), 3 to listOf(3), 4 to listOf(4), 5 to listOf(5))
        // 推送打开消息页再返回：视图重建后仍是五个标签
        activity.getNavController().navigate(R.id.userMessageFragment)
        // Leaving destroys the tabs' view but keeps the fragment, so the tab count below is
        // checked on the rebuilt view.
        waitUntil { !orders.isResumed }
        activity.getNavController().popBackStack()
        waitUntil { orders.isResumed }
        assertEquals(5, orders.binding.tabLayout.tabCount)
        for ((status, ids) in expected) {
            orders.binding.tabLayout.getTabAt(status - 1)!!.view.performClick()
            // Several OrderPageFragments can exist at once, so the page is chosen by its STATUS
            // argument and by being resumed.
            val page = { orders.childFragmentManager.fragments.filterIsInstance<OrderPageFragment>()
                .firstOrNull { it.arguments!!.getInt("STATUS") == status && it.isResumed } }
            waitUntil { page()?.binding?.rvList?.childCount == ids.size }
            val texts = page()!!.binding.rvList.texts()
            val title = listOf("待上门", "已上门", "待评分", "已完成", "已取消")[status - 1]
            assertEquals(title, orders.binding.tabLayout.getTabAt(status - 1)!!.text)
            for (id in ids) {
                val address = state.orders[id]!!["address"]
                // Each order shows five texts in this order: the order number, the tab title, the
                // address, an empty text and the creation time.
                assertEquals(listOf("订单号：$id", title, address, "", "下单时间：$shown"),
                    texts.subList(texts.indexOf("订单号：$id"), texts.indexOf("订单号：$id") + 5))
            }
        }
        orders.binding.btnBack.performClick()
        waitUntil { activity.getNavController().currentDestination?.id != R.id.userOrdersFragment }
        // 销毁后委托不再留着旧的 binding
        waitUntil { !orders.isAdded }
        // Kotlin stores the property delegate in binding$delegate; the delegate's own binding
        // field must be null once the fragment has been destroyed.
        val delegate = UserOrdersFragment::class.java.getDeclaredField("binding\$delegate").apply { isAccessible = true }.get(orders)
        assertNull(delegate.javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(delegate))
    }

    @Test
    fun aFailedRequestGivesAnEmptyList() {
        ApiInitializer(RuntimeEnvironment.getApplication())
        state.addOrder(7, "status" to 2)
        // A create_time that is not a number makes the whole response fail, so even the valid
        // order is dropped and the loader gives an empty list.
        state.addOrder(7, "status" to 2, "create_time" to "坏数据")
        // liveData runs UserOrderLoader for user 7 and status 2 as its block; observeForever is
        // what starts that block.
        val list = liveData(block = UserOrderLoader(7, 2)).apply { observeForever {} }
        waitUntil { list.value != null }
        assertEquals(emptyList<Any>(), list.value)
    }

    @Test
    fun aPageWithoutStatusShowsItsError() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A null arguments bundle and an empty one both lack STATUS, and each must show tvError.
        for (args in listOf(null, Bundle())) {
            val page = OrderPageFragment().apply { arguments = args }
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            assertEquals(View.VISIBLE, page.binding.tvError.visibility)
        }
    }
}
