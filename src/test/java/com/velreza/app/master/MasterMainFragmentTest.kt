/*
 * Runs the master's home list against the backend for recycler 7. The list must hold only orders
 * whose recycler_id is 7. A refresh, triggered through SwipeRefreshLayout's own listener, must
 * pick up an order added later. Tapping a row must open masterMessageFragment with that order's
 * id. The test also checks that MasterViewModel.orderList has collectors only while the home view
 * exists.
 */
package com.velreza.app.master

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.xrxxzx.xinranhuishou.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestBackend
import testing.destination
import testing.launchMain
import testing.waitUntil
import testing.withText
import unnamed.MasterViewModel

@RunWith(RobolectricTestRunner::class)
class MasterMainFragmentTest {
    private val server = TestBackend.fresh()

    @Test
    fun masterSeesTheirOrdersAndRefreshShowsANewOne() {
        server.state.addOrder(1, "recycler_id" to 7, "tran_no" to "NO-1", "address" to "欣然小区 1 栋 101")
        // This order is assigned to recycler 8, so it must not appear in master 7's list.
        server.state.addOrder(1, "recycler_id" to 8, "tran_no" to "NO-OTHER")
        val activity = launchMain(userType = 2, userId = "7")
        waitUntil { activity.destination == R.id.masterMainFragment }
        val root = activity.window.decorView
        waitUntil { root.withText("NO-1") != null }
        assertEquals(null, root.withText("NO-OTHER"))
        assertEquals("接单中", (root.withText("接单中") as android.widget.TextView).text)

        server.state.addOrder(2, "recycler_id" to 7, "tran_no" to "NO-2")
        val list = activity.requireViewById<RecyclerView>(R.id.recycler_view)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container)!!
            .childFragmentManager.primaryNavigationFragment as MasterMainFragment
        // Turns the spinner on the way a pull gesture would; the wait below expects the refresh to
        // turn it off again.
        fragment.binding.refreshLayout.isRefreshing = true
        // 下拉刷新的监听就是 MasterViewModel.refresh
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java
            .getDeclaredField("mListener").apply { isAccessible = true }.get(fragment.binding.refreshLayout)
            as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
        // The listener is read from SwipeRefreshLayout's private mListener field, because the test
        // calls it directly instead of performing a pull gesture.
        listener.onRefresh()
        waitUntil { list.adapter!!.itemCount == 2 && !fragment.binding.refreshLayout.isRefreshing }

        // 点订单打开它的消息页，带着它的 orderId
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Row 1 is NO-2, the order added after the first load; its id must arrive as the orderId
        // argument.
        waitUntil { activity.destination == R.id.masterMessageFragment }
        val order = server.state.orders.values.first { it["tran_no"] == "NO-2" }
        assertEquals(order["id"], activity.getNavController().currentBackStackEntry!!.arguments!!.getInt("orderId"))

        // 首页的视图不在时不收集列表；回来后只有一个收集者
        val orders = ViewModelProvider(fragment)[MasterViewModel::class.java].orderList
        // subscriptionCount counts active collectors of the flow. It drops to 0 once the message
        // page has replaced the home view.
        waitUntil { orders.subscriptionCount.value == 0 }
        activity.getNavController().popBackStack()
        waitUntil { fragment.isResumed }
        // Exactly one collector after returning; a second one would mean the earlier collection
        // was never stopped.
        assertEquals(1, orders.subscriptionCount.value)
    }
}
