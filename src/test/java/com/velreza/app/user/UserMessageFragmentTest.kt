/*
 * Robolectric tests that drive the user's message screen inside MainActivity and check both the
 * screen and the local BackendServer's in-memory state. open() fills UserSession, builds the
 * activity and returns the UserMessageFragment once it has a view. It must run first, because the
 * helpers and the activity getter read its controller. The helpers click through views as a user
 * would and poll with waitUntil, since backend replies and pushes arrive on other threads and are
 * posted back to the main looper.
 */
package com.velreza.app.user

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import com.velreza.app.MainActivity
import com.velreza.app.data.model.message.CreateOrderMessage
import com.velreza.app.data.model.message.HintMessage
import com.velreza.app.data.model.message.SendAudioMessage
import com.velreza.app.data.model.message.SendImageMessage
import com.velreza.app.data.model.message.SendTextMessage
import com.velreza.app.data.model.message.SystemMessage
import com.xrxxzx.xinranhuishou.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import testing.launchMain
import testing.waitUntil
import testing.withText
import unnamed.AddressDialog
import unnamed.AgreeFlagStore
import unnamed.BindingViewHolder
import unnamed.ItemActionMessageBinding
import unnamed.MessageDialogFragment
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class UserMessageFragmentTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from an empty BackendState on
     * the same server address.
     */
    private val backend = TestBackend.fresh()
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * This reads through the controller on every use, so after controller.recreate() it gives the
     * rebuilt activity.
     */
    private val activity get() = controller.get()

    /**
     * Session values are set before the activity is built, so the app starts as a logged-in type 1
     * user with id 7 and no saved location. The first test expects the stored order's user_id to
     * be 7.
     */
    private fun open(): UserMessageFragment {
        AgreeFlagStore.agree = true
        UserSession.clearLocation()
        UserSession.token = "t"
        UserSession.userType = 1
        UserSession.userId = "7"
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val host = activity.binding.navHostContainer.getFragment<NavHostFragment>()
        waitUntil { (host.childFragmentManager.primaryNavigationFragment as? UserMessageFragment)?.view != null }
        return host.childFragmentManager.primaryNavigationFragment as UserMessageFragment
    }

    // 点弹出列表的第 index 行
    private fun pickInPopup(index: Int) {
        // This reads the most recently shown popup, so it must follow the click that opened it.
        // Index 0 is the first row of the list the backend returned.
        val recycler = shadowOf(activity.application).latestPopupWindow.contentView.requireViewById<RecyclerView>(R.id.recycler)
        waitUntil { recycler.findViewHolderForAdapterPosition(index) != null }
        recycler.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    /**
     * This always picks the first village and the first building, which are 欣然小区 and 1号楼 with the
     * default backend lists. The dialog is returned so callers can check that it stays open when
     * OK is refused.
     */
    private fun chooseAddress(f: UserMessageFragment, detail: String): AddressDialog {
        f.includeTopBar.binding.btnLocation.performClick()
        waitUntil { (f.childFragmentManager.findFragmentByTag("AddressDialog") as? AddressDialog)?.view != null }
        val dialog = f.childFragmentManager.findFragmentByTag("AddressDialog") as AddressDialog
        dialog.binding.tvChooseXq.performClick()
        pickInPopup(0)
        dialog.binding.tvChooseLh.performClick()
        pickInPopup(0)
        dialog.binding.tvChooseAddress.setText(detail)
        dialog.binding.btnOk.performClick()
        return dialog
    }

    /**
     * The bottom bar is switched to text input before typing. The wait expects the app to answer a
     * sent text with a CreateOrderMessage, whose actions clickAction needs.
     */
    private fun sendText(f: UserMessageFragment, text: String) {
        val bar = f.binding.includeBottom
        bar.tvInputText.performClick()
        bar.etInput.setText(text)
        bar.tvSend.performClick()
        waitUntil { f.messageAdapter.currentList.any { it is CreateOrderMessage } }
    }

    // 点下单消息里的第 index 个选项
    private fun clickAction(f: UserMessageFragment, index: Int) {
        // The order message is a row of the outer list, and its choices live in a nested
        // RecyclerView, so both must have bound view holders before the click.
        val row = f.messageAdapter.currentList.indexOfFirst { it is CreateOrderMessage }
        waitUntil { f.binding.rvList.findViewHolderForAdapterPosition(row) != null }
        val holder = f.binding.rvList.findViewHolderForAdapterPosition(row) as BindingViewHolder<*>
        val actions = (holder.binding as ItemActionMessageBinding).rvActionList
        waitUntil { actions.findViewHolderForAdapterPosition(index) != null }
        actions.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    private fun dialogText(f: UserMessageFragment): String {
        waitUntil { f.childFragmentManager.findFragmentByTag("MessageDialog")?.view != null }
        return (f.childFragmentManager.findFragmentByTag("MessageDialog") as MessageDialogFragment).binding.tvDialogContent.text.toString()
    }

    @Test
    fun describeItemsChooseAddressAndCreateOrder() {
        // A type 2 user gives the backend someone to dispatch the order to. Without one, the order
        // stays unassigned and the later wait times out.
        backend.state.users[8] = mutableMapOf("id" to 8, "nickname" to "王师傅", "mobile" to "13900000008", "type" to 2, "avatar" to "")
        val f = open()
        assertEquals(HintMessage("请拍摄、语音、文字描述要扔掉的物品\n方便上门人员判断如何拿走"), f.messageAdapter.currentList.single())
        // 先去“关于”再回来：视图重建，下单结果仍只处理一次
        activity.getNavController().navigate(R.id.aboutFragment)
        waitUntil { !f.isResumed }
        activity.getNavController().popBackStack()
        waitUntil { f.isResumed }

        chooseAddress(f, "301室")
        // The title joins village, building and the typed detail: 欣然小区 + 1号楼 + 301室.
        assertEquals("欣然小区1号楼301室", f.includeTopBar.binding.tvTitle.text.toString())

        sendText(f, "旧沙发一个")
        assertEquals(SendTextMessage("旧沙发一个"), f.messageAdapter.currentList[1])

        clickAction(f, 0)
        waitUntil { f.messageAdapter.currentList.last() is SystemMessage }
        val order = backend.state.orders.values.single()
        assertEquals("欣然小区1号楼301室", order["address"])
        assertEquals(7, order["user_id"])
        assertEquals("旧沙发一个", (order["detail"] as List<Map<*, *>>).single()["content"])
        assertEquals("系统快速派单中...", (f.messageAdapter.currentList.last() as SystemMessage).title)
        // A count of 1 shows that the order result was not handled again after the round trip
        // through the about page.
        assertEquals(1, f.messageAdapter.currentList.count { it is SystemMessage })
        assertEquals(activity.getString(R.string.main_bottom_waiting_app_order), f.binding.includeBottom.tvServiceStatus.text.toString())

        // 替身稍后把订单派给回收员 8：用户这边看到接单，回收员的首页列出这个订单
        waitUntil { (f.messageAdapter.currentList.last() as? SystemMessage)?.title == "回收员已接单" }
        assertEquals(activity.getString(R.string.main_bottom_master_coming), f.binding.includeBottom.tvServiceStatus.text.toString())
        val master = launchMain(userType = 2, userId = "8")
        // The second activity runs as recycler 8. tran_no is "XR" followed by the creation time in
        // milliseconds, so finding that exact text shows this order is in the recycler's list.
        waitUntil { master.window.decorView.withText(order["tran_no"] as String) != null }
    }

    @Test
    fun anEmptyDetailOrABuildingOfTheOldVillageOnlyToasts() {
        val f = open()
        val dialog = chooseAddress(f, "")
        // An empty detail is refused before anything is saved: the dialog stays added and
        // UserSession.address stays empty.
        assertEquals("请输入详细地址！", ShadowToast.getTextOfLatestToast())
        assertEquals(true, dialog.isAdded)
        assertEquals("", UserSession.address)
        // 换一个小区：先前的楼号清掉，要再选
        dialog.binding.tvChooseXq.performClick()
        // Row 1 is the second village, 阳光花园. Choosing it drops the earlier building, so OK is
        // refused even though a detail is typed.
        pickInPopup(1)
        dialog.binding.tvChooseAddress.setText("9号")
        dialog.binding.btnOk.performClick()
        assertEquals("请选择楼号！", ShadowToast.getTextOfLatestToast())
        assertEquals(0, UserSession.buildingId)
        // 对话框开着时页面重建（如转屏）：对话框跟着恢复
        controller.recreate()
        // After recreate, f is no longer the shown fragment, so the lookup starts again from the
        // rebuilt host.
        val host = activity.binding.navHostContainer.getFragment<NavHostFragment>()
        waitUntil { host.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.findFragmentByTag("AddressDialog")?.isResumed == true }
    }

    @Test
    fun orderingWithoutAnAddressShowsTheBackendsRefusal() {
        // No address is chosen here, so the create request reaches the backend without village,
        // building or address. The backend answers 400 with 请先选择上门地址, and the app shows that in
        // its message dialog.
        val f = open()
        sendText(f, "纸箱")
        clickAction(f, 1)
        assertEquals("请先选择上门地址", dialogText(f))
        assertEquals(0, backend.state.orders.size)
    }

    @Test
    fun customerServiceWithoutWeChatShowsItsDialog() {
        val f = open()
        sendText(f, "旧电视")
        clickAction(f, 3)
        assertEquals("当前设备未安装微信", dialogText(f))
        // 按返回键关掉对话框，它也从页面上移走
        (f.childFragmentManager.findFragmentByTag("MessageDialog") as MessageDialogFragment).dialog!!.onBackPressed()
        waitUntil { f.childFragmentManager.findFragmentByTag("MessageDialog") == null }
    }

    @Test
    fun aPhotoIsUploadedBeforeItsMessageAppears() {
        val f = open()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        f.binding.includeBottom.ivTakePicture.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The test writes three bytes into the file the app handed to the camera. It then returns
        // RESULT_OK with an empty Intent, as a camera that had saved its picture would.
        f.includeBottomBar.pictureFile!!.writeBytes(byteArrayOf(1, 2, 3))
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        waitUntil { f.messageAdapter.currentList.any { it is SendImageMessage } }
        val image = f.messageAdapter.currentList.first { it is SendImageMessage } as SendImageMessage
        val key = f.includeBottomBar.pictureFile!!.name
        assertEquals("http://img.example/$key", image.url)
        assertEquals(listOf<Byte>(1, 2, 3), backend.state.uploads.getValue(key).toList())
    }

    @Test
    fun aRecordingIsUploadedWithItsDuration() {
        val f = open()
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val bar = f.binding.includeBottom
        bar.tvTakeVoice.performClick()
        // 按在“按住说话”的中间，事件从窗口一层层分发下去
        waitUntil { bar.tvHoldToTalk.isShown && bar.tvHoldToTalk.height > 0 }
        // These are window coordinates of the view's centre. Events sent to the decor view are
        // dispatched down to that view.
        val at = IntArray(2).also { bar.tvHoldToTalk.getLocationInWindow(it) }
        val x = at[0] + bar.tvHoldToTalk.width / 2f
        val y = at[1] + bar.tvHoldToTalk.height / 2f
        fun touch(action: Int) = activity.window.decorView.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0)
        )
        touch(MotionEvent.ACTION_DOWN)
        val file = f.includeBottomBar.recorder.outputFile!!
        file.writeBytes(byteArrayOf(9, 9))
        // For this path, ShadowMediaMetadataRetriever reports "3000" as the duration, so the app
        // reads 3000 ms, which is checked as voice.time.
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        touch(MotionEvent.ACTION_UP)
        waitUntil { f.messageAdapter.currentList.any { it is SendAudioMessage } }
        val voice = f.messageAdapter.currentList.first { it is SendAudioMessage } as SendAudioMessage
        assertEquals(3000L, voice.time)
        assertEquals("http://img.example/${file.name}", voice.url)
    }
}
