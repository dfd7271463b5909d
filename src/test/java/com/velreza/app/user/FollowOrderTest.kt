/*
 * Follows one order of user 7 on the user's message page while the backend acts as the master.
 * open() empties the system listeners, stores an order with a text detail, logs in as user 7 and
 * waits for the page to replay that detail. master() calls the order routes on the backend for the
 * order the page follows, which leads to pushes to the page. awaitRow and answerDelay wait for a
 * message row to be bound and click an action inside it. The tests check the message list, the
 * status bar and the backend order map.
 */
package com.velreza.app.user

import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.velreza.app.data.model.message.ApplyDelayMessage
import com.velreza.app.data.model.message.HintMessage
import com.velreza.app.data.model.message.Message
import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import com.velreza.app.data.model.message.SendAudioMessage
import com.velreza.app.data.model.message.SendImageMessage
import com.velreza.app.data.model.message.SendTextMessage
import com.xrxxzx.xinranhuishou.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import testing.launchMain
import testing.waitUntil
import unnamed.BindingViewHolder
import unnamed.ItemActionMessageBinding
import unnamed.ItemRatingMessageBinding
import unnamed.MessageCenter

@RunWith(RobolectricTestRunner::class)
class FollowOrderTest {
    private val state = TestBackend.fresh().state

    // 用户 7 有一个进行中的订单时打开消息页，等它的内容重放完
    private fun open(vararg fields: Pair<String, Any?>): Pair<UserMessageFragment, MutableMap<String, Any?>> {
        // Listeners left by other tests would take the pushes meant for this page.
        MessageCenter.systemListeners.clear()
        val order = state.addOrder(7, "detail" to listOf(detail(1, "旧沙发")), *fields)
        val host = launchMain(1, "7").binding.navHostContainer.getFragment<NavHostFragment>()
        waitUntil { (host.childFragmentManager.primaryNavigationFragment as? UserMessageFragment)?.view != null }
        val f = host.childFragmentManager.primaryNavigationFragment as UserMessageFragment
        // The replay is done once the detail text appears as a sent message.
        waitUntil { f.messageAdapter.currentList.any { it == SendTextMessage("旧沙发") } }
        return f to order
    }

    private fun detail(type: Int, content: String, duration: Int = 0) =
        mapOf("id" to type, "order_id" to 1, "add_time" to 0, "type" to type, "content" to content, "duration" to duration)

    private fun master(f: UserMessageFragment, route: String, vararg params: Pair<String, String>) {
        // Sends the route with the order id the page's view model holds, so the resulting pushes
        // belong to the open order.
        state.handle("api/order/$route", mapOf("order_id" to f.orderViewModel.orderId.toString(), *params))
    }

    private inline fun <reified T : Message> awaitRow(f: UserMessageFragment): RecyclerView.ViewHolder {
        waitUntil { f.messageAdapter.currentList.any { it is T } }
        // The last message of that type is chosen, so a repeated message resolves to the newest
        // row.
        val row = f.messageAdapter.currentList.indexOfLast { it is T }
        // The row's holder exists only after the list has laid out that position.
        waitUntil { f.binding.rvList.findViewHolderForAdapterPosition(row) != null }
        return f.binding.rvList.findViewHolderForAdapterPosition(row)!!
    }

    // 点延时申请里的第 index 个答复
    private fun answerDelay(f: UserMessageFragment, index: Int) {
        val holder = awaitRow<ApplyDelayMessage>(f) as BindingViewHolder<*>
        val actions = (holder.binding as ItemActionMessageBinding).rvActionList
        // The actions sit in a nested list that binds separately, so that list's holder needs its
        // own wait.
        waitUntil { actions.findViewHolderForAdapterPosition(index) != null }
        actions.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    private val UserMessageFragment.status get() = binding.includeBottom.tvServiceStatus.text.toString()

    @Test
    fun aMastersArrivalReachesTheOpenOrder() {
        val (f, _) = open()
        master(f, "arrive")
        // The arrival push appears both as received text and as the status bar text.
        waitUntil { f.messageAdapter.currentList.last() == ReceiveTextMessage("回收员已到达") }
        assertEquals("回收员已到达", f.status)
    }

    @Test
    fun okToADelaySendsTheAnswerAndSetsTheBar() {
        val (f, order) = open()
        master(f, "delay", "delay_time" to "30")
        awaitRow<ApplyDelayMessage>(f)
        // Action positions used by answerDelay: 0 is 好的, 1 is 换人, 2 is 取消订单.
        assertEquals(listOf("好的", "换人", "取消订单"), (f.messageAdapter.currentList.last() as ApplyDelayMessage).actions.map { it.content })
        answerDelay(f, 0)
        waitUntil { f.messageAdapter.currentList.last() == SendTextMessage("您的订单将延迟上门") }
        // Agreeing sets is_delay on the order, and the bar changes to 回收员正在赶来.
        assertEquals(1, order["is_delay"])
        assertEquals("回收员正在赶来", f.status)
        // 已答复过：替身拒绝再答
        answerDelay(f, 1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "没有待答复的延时申请" }
    }

    @Test
    fun changingTheMasterOnADelayDispatchesToAnother() {
        // Users 8 and 9 are both type 2; with 8 assigned, a change of master must move the order
        // to 9.
        for (id in 8..9) state.users[id] = mutableMapOf("id" to id, "nickname" to "师傅$id", "mobile" to "", "type" to 2, "avatar" to "")
        val (f, order) = open("recycler_id" to 8)
        master(f, "delay", "delay_time" to "30")
        answerDelay(f, 1)
        waitUntil { f.messageAdapter.currentList.last() == SendTextMessage("您的订单已经重新分配") }
        // The bar first shows the waiting text and then, once 9 is assigned, the master-coming
        // text.
        assertEquals(f.getString(R.string.main_bottom_waiting_app_order), f.status)
        waitUntil { f.status == f.getString(R.string.main_bottom_master_coming) }
        assertEquals(9, order["recycler_id"])
    }

    @Test
    fun cancellingOnADelayResetsTheScreen() {
        val (f, order) = open()
        master(f, "delay", "delay_time" to "30")
        answerDelay(f, 2)
        // Cancelling leaves only the starting hint in the list, sets the order's status to 5 and
        // sets orderId to -1.
        waitUntil { f.messageAdapter.currentList == listOf(HintMessage("请拍摄、语音、文字描述要扔掉的物品\n方便上门人员判断如何拿走")) }
        assertEquals(5, order["status"])
        assertEquals(-1, f.orderViewModel.orderId)
    }

    @Test
    fun afterArrivalADelayAnswerOnlyToasts() {
        val (f, order) = open()
        master(f, "delay", "delay_time" to "30")
        master(f, "arrive")
        waitUntil { f.status == "回收员已到达" }
        // After arrival, an answer to the earlier delay request only shows a toast, and
        // apply_delay keeps its value of 1.
        answerDelay(f, 0)
        assertEquals("回收员已到达", ShadowToast.getTextOfLatestToast())
        assertEquals(1, order["apply_delay"])
    }

    @Test
    fun aRatingOfFourIsStoredAndTheHintReturns() {
        val (f, order) = open("is_arrive" to 1, "status" to 2)
        master(f, "finish")
        val binding = (awaitRow<RatingMessage>(f) as BindingViewHolder<*>).binding as ItemRatingMessageBinding
        assertEquals("服务已完成，点击继续下单", f.status)
        // Calls the rating bar's listener with fromUser set to true, as a touch would.
        binding.ratingBar.onRatingBarChangeListener.onRatingChanged(binding.ratingBar, 4f, true)
        waitUntil { order["status"] == 4 }
        // The score is stored as a Float, 4f.
        assertEquals(4f, order["score"])
        waitUntil { f.messageAdapter.currentList.singleOrNull() is HintMessage }
        assertEquals("评价完成", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anotherOrdersPushIsIgnored() {
        val (f, _) = open()
        // An arrival for a second order of the same user. The delay push that follows gives a
        // point to wait on, and by then no ReceiveTextMessage may have been added.
        state.handle("api/order/arrive", mapOf("order_id" to state.addOrder(7)["id"].toString()))
        master(f, "delay", "delay_time" to "30")
        awaitRow<ApplyDelayMessage>(f)
        assertEquals(0, f.messageAdapter.currentList.count { it is ReceiveTextMessage })
    }

    @Test
    fun anOpenOrdersImageAndVoiceAreReplayed() {
        // Details of types 1, 2 and 3 are replayed as text, image and audio; the duration of 4000
        // becomes the audio message's time as a Long. The order's status of 2 puts the bar on
        // 回收员已到达.
        val (f, _) = open("status" to 2, "detail" to listOf(detail(1, "旧沙发"), detail(2, "http://img.example/a.png"), detail(3, "http://img.example/b.amr", 4000)))
        waitUntil { f.messageAdapter.currentList.any { it is SendAudioMessage } }
        assertEquals("回收员已到达", f.status)
        assertEquals("http://img.example/a.png", (f.messageAdapter.currentList.first { it is SendImageMessage } as SendImageMessage).url)
        assertEquals(4000L, (f.messageAdapter.currentList.first { it is SendAudioMessage } as SendAudioMessage).time)
    }
}
