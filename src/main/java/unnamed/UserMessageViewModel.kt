/*
 * Builds the user's outgoing chat messages and appends them through sendMessage. Each send method
 * runs in viewModelScope and stamps the message with UserSession.avatar. When offerCreateOrder is
 * true, it calls addCreateOrderIfMissing after sendMessage, so the check sees the list with the
 * new message in it. resetAndShowHint clears messages and calls reset before posting the hint, so
 * the hint opens the new list.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.velreza.app.data.model.message.CreateOrderMessage
import com.velreza.app.data.model.message.HintMessage
import com.velreza.app.data.model.message.SendAudioMessage
import com.velreza.app.data.model.message.SendImageMessage
import com.velreza.app.data.model.message.SendTextMessage
import com.xrxxzx.xinranhuishou.R
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserMessageViewModel(application: Application): BaseMessageViewModel(application) {
    private suspend fun addCreateOrderIfMissing() {
        // withContext with the caller's own context changes nothing about dispatching, so the
        // check runs in the launching coroutine.
        withContext(coroutineContext) {
            // 用户发出描述后，还没有下单的选项时补上一条
            if (messages.none { it is CreateOrderMessage }) {
                sendMessage(CreateOrderMessage(getApplication<Application>().getString(R.string.main_create_order)))
            }
        }
    }

    fun resetAndShowHint() {
        messages.clear()
        reset()
        sendMessage(HintMessage("请拍摄、语音、文字描述要扔掉的物品\n方便上门人员判断如何拿走"))
    }

    /**
     * Returns the launched Job. sendMessage runs first; with offerCreateOrder,
     * addCreateOrderIfMissing then adds the create-order options if the list has none.
     */
    fun sendAudioMessage(file: File?, url: String, time: Long, offerCreateOrder: Boolean) = viewModelScope.launch {
        // Audio and image messages start with empty content and carry the upload url and the local
        // file instead.
        val msg = SendAudioMessage("").apply {
            this.url = url
            originFile = file
            this.time = time
            avatar = UserSession.avatar
        }
        sendMessage(msg)
        if (offerCreateOrder) {
            addCreateOrderIfMissing()
        }
    }

    fun sendImageMessage(file: File?, url: String, offerCreateOrder: Boolean) = viewModelScope.launch {
        val msg = SendImageMessage("").apply {
            this.url = url
            originFile = file
            avatar = UserSession.avatar
        }
        sendMessage(msg)
        if (offerCreateOrder) {
            addCreateOrderIfMissing()
        }
    }

    fun sendTextMessage(content: String, offerCreateOrder: Boolean) = viewModelScope.launch {
        val msg = SendTextMessage(content).apply {
            avatar = UserSession.avatar
        }
        sendMessage(msg)
        if (offerCreateOrder) {
            addCreateOrderIfMissing()
        }
    }

}
