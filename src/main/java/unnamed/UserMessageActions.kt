/*
 * Callbacks for the user message screen; each one holds the fragment or dialog it acts on. Top bar
 * actions open the end drawer or an AddressDialog. Send either posts text or returns to the action
 * area. A finished recording is uploaded first, and VoiceUploadCallback then shows the message.
 * PendingStatusHandler replays an observed order and picks a bottom bar status code.
 * SelectCommunityHandler stores a chosen village and resets the building.
 */
package unnamed

import androidx.lifecycle.Observer
import com.velreza.app.MainActivity
import com.velreza.app.data.model.order.OrderDetail
import com.velreza.app.user.UserMessageFragment
import java.io.File

/** 顶栏右边的按钮：打开抽屉 */
class TopBarClickAction(private val fragment: UserMessageFragment) : () -> Unit {
    override fun invoke() {
        (fragment.requireActivity() as? MainActivity)?.openEndDrawer()
    }
}

/** 顶栏左边的按钮：选地址，选好的地址放进标题 */
class LocationClickAction(private val fragment: UserMessageFragment) : () -> Unit {
    override fun invoke() {
        AddressDialog { address -> fragment.includeTopBar.setTitle(fragment.requireContext(), address) }
            .show(fragment.childFragmentManager, "AddressDialog")
    }
}

/** 发送文字；输入为空时按钮是“关闭”，回到功能区 */
class TextSendAction(private val fragment: UserMessageFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        if (text.isEmpty()) {
            fragment.includeBottomBar.showActions()
        } else {
            fragment.messageViewModel.sendTextMessage(text, true)
            // Clearing the input leaves it empty, so the next tap on the same button acts as
            // close.
            fragment.binding.includeBottom.etInput.setText("")
        }
    }
}

/** 录音结束：先上传，上传成功后语音消息带着链接与时长出现 */
class VoiceRecordedAction(private val fragment: UserMessageFragment) : (File, Long) -> Unit {
    override fun invoke(file: File, duration: Long) {
        UploadHelper.upload(file, VoiceUploadCallback(fragment, duration))
    }
}

/** 关闭语音：丢下正在录的音 */
class CloseVoiceAction(private val fragment: UserMessageFragment) : () -> Unit {
    override fun invoke() {
        val recorder = fragment.includeBottomBar.recorder
        // Releasing without stop discards the recording, and since mediaRecorder is then null, a
        // later stopRecord returns early and onFinished never runs.
        recorder.mediaRecorder?.release()
        recorder.mediaRecorder = null
    }
}

/**
 * 打开页面时有进行中的订单：重放它的内容，底栏显示它的状态（1 等待接单或回收员在路上，2 已到达，
 * 3 服务已完成）。
 */
class PendingStatusHandler(private val fragment: UserMessageFragment) : Observer<OrderDetail?> {
    override fun onChanged(order: OrderDetail?) {
        // No pending order leaves the screen as it is.
        if (order == null) return
        fragment.showOrderDetail(order)
        fragment.includeBottomBar.showServiceStatus(
            when (order.status) {
                OrderDetail.STATUS_APPLY -> 5
                OrderDetail.STATUS_COMPLETE_RATING -> 2
                else -> if (order.recycler_id > 0) 4 else 3
            }
        )
    }
}

/** 选中小区：显示它，记进会话，并取它的楼号；原先选的楼号清掉 */
class SelectCommunityHandler(private val owner: AddressDialog) : (Int, String) -> Unit {
    override fun invoke(id: Int, name: String) {
        owner.binding.tvChooseXq.text = name
        owner.selectedCommunity = name
        UserSession.villageId = id
        UserSession.villageName = name
        owner.viewModel.buildingId.value = id
        // The old building belongs to the previous village, so its label is blanked and the
        // session's buildingId and buildingName are reset to 0 and empty.
        owner.binding.tvChooseLh.text = ""
        UserSession.buildingId = 0
        UserSession.buildingName = ""
    }
}
