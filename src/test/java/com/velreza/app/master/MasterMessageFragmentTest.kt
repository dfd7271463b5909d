/*
 * Walks a master, recycler 7, through one order's message page. open() stores an order with the
 * given fields, logs in as that master and navigates to masterMessageFragment with the order's id.
 * It then waits until row 0, the order row, is bound. The tests press the arrival and delay
 * buttons on that row and finish through the bottom bar. They check the messages the page shows,
 * and check the backend order map, which changes as the page's requests are handled.
 */
package com.velreza.app.master

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import com.velreza.app.data.model.message.SendTextMessage
import com.xrxxzx.xinranhuishou.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import testing.destination
import testing.launchMain
import testing.waitUntil
import testing.withText
import unnamed.ItemOrderMessageBinding

@RunWith(RobolectricTestRunner::class)
class MasterMessageFragmentTest {
    private val server = TestBackend.fresh()

    // 以回收员 7 打开一个订单的消息页，等订单行出现
    private fun open(vararg fields: Pair<String, Any?>): Pair<Map<String, Any?>, MasterMessageFragment> {
        // addOrder returns the stored map itself; the tests read is_arrive, apply_delay and status
        // from it after the page's requests.
        val order = server.state.addOrder(1, "recycler_id" to 7, *fields)
        val activity = launchMain(userType = 2, userId = "7")
        waitUntil { activity.destination == R.id.masterMainFragment }
        activity.getNavController().navigate(R.id.masterMessageFragment, bundleOf("orderId" to order["id"]))
        val host = activity.binding.navHostContainer.getFragment<NavHostFragment>()
        waitUntil { (host.childFragmentManager.primaryNavigationFragment as? MasterMessageFragment)?.row() != null }
        return order to host.childFragmentManager.primaryNavigationFragment as MasterMessageFragment
    }

    /**
     * Row 0 is the order row; this returns null until the list has bound it, which open() waits
     * for.
     */
    private fun MasterMessageFragment.row() =
        binding.rvList.findViewHolderForAdapterPosition(0)?.let { (it as unnamed.BindingViewHolder<*>).binding as? ItemOrderMessageBinding }

    /**
     * Messages that are not text map to null, so the order row at the top of the list appears as
     * null.
     */
    private fun MasterMessageFragment.texts() = messageAdapter.currentList.map {
        (it as? SendTextMessage)?.content ?: (it as? ReceiveTextMessage)?.content
    }

    // 打开文字输入，按空输入时的“关闭”，在确认弹窗里点“确定”
    private fun MasterMessageFragment.finishThroughCloseButton() {
        binding.includeBottom.tvInputText.performClick()
        binding.includeBottom.tvSend.performClick()
        val root = requireActivity().window.decorView
        waitUntil { root.withText("确定") != null }
        root.withText("确定")!!.performClick()
    }

    @Test
    fun masterTakesAnOrderThroughArrivalToFinish() {
        // A detail of type 1 is replayed as a text message below the order row.
        val (order, f) = open("detail" to listOf(mapOf("id" to 1, "order_id" to 1, "add_time" to 0, "type" to 1, "content" to "两箱旧书", "duration" to 0)))
        assertEquals(listOf(null, "两箱旧书"), f.texts())

        f.finishThroughCloseButton()
        // Finishing before arrival is refused with a toast.
        assertEquals("您还未确认到达", ShadowToast.getTextOfLatestToast())

        f.row()!!.tvConfirmArrived.performClick()
        waitUntil { "我已到达" in f.texts() }
        // Confirming arrival sets is_arrive on the backend order and adds the master's text 我已到达.
        assertEquals(1, order["is_arrive"])
        // Once arrival is confirmed, both buttons on the order row are hidden.
        waitUntil { f.row()!!.tvConfirmArrived.visibility == View.GONE && f.row()!!.tvApplyDelay.visibility == View.GONE }

        f.finishThroughCloseButton()
        // Finishing after arrival moves the order to status 3.
        waitUntil { order["status"] == 3 }
        // 替身推来订单完成，用户评分后再推来评分
        waitUntil { "订单已完成" in f.texts() }
        assertEquals(f.getString(R.string.main_bottom_order_complete), f.binding.includeBottom.tvServiceStatus.text.toString())
        // Rating the order with a score of 5, as the user would, makes the backend push a
        // RatingMessage that appears last on this page.
        server.state.handle("api/order/rating", mapOf("order_id" to order["id"].toString(), "score" to "5"))
        waitUntil { (f.messageAdapter.currentList.last() as? RatingMessage)?.rating == 5f }
    }

    @Test
    fun applyDelayReachesTheStandInAndTheAnswerComesBack() {
        val (order, f) = open()
        f.row()!!.tvApplyDelay.performClick()
        waitUntil { "延时申请已发送" in f.texts() }
        // Applying for a delay sets apply_delay on the order.
        assertEquals(1, order["apply_delay"])
        // 用户同意：替身的推送到这个页面，订单行不再显示申请延时
        server.state.handle("api/order/delay/confirm", mapOf("order_id" to order["id"].toString(), "type" to "1"))
        waitUntil { "用户同意延时上门" in f.texts() && f.row()!!.tvApplyDelay.visibility == View.GONE }
    }

    @Test
    fun anEndedOrderRefuses() {
        // Status 4 counts as ended: both buttons give the same toast and is_arrive stays 0.
        val (order, f) = open("status" to 4)
        f.row()!!.tvApplyDelay.performClick()
        assertEquals("订单已结束", ShadowToast.getTextOfLatestToast())
        f.row()!!.tvConfirmArrived.performClick()
        assertEquals("订单已结束", ShadowToast.getTextOfLatestToast())
        assertEquals(0, order["is_arrive"])
    }
}
