package unnamed

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.velreza.app.data.model.message.HintMessage
import com.velreza.app.data.model.message.SendAudioMessage
import com.velreza.app.data.model.message.SendImageMessage
import com.velreza.app.data.model.message.SendTextMessage
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserMessageViewModel(application: Application): MessageViewModel(application) {
    private suspend fun awaitSend() {
        withContext(coroutineContext) {
        }
    }

    fun resetAndShowHint() {
        // Clears the list before reset and adds the hint last, so the hint is the only message
        // left.
        messages.clear()
        reset()
        sendMessage(HintMessage("请拍摄、语音、文字描述要扔掉的物品\n方便上门人员判断如何拿走"))
    }

    /**
     * Returns the launched Job. sendMessage runs before awaitSend either way, so waitForSend only
     * decides whether the Job ends after awaitSend.
     */
    fun sendAudioMessage(file: File, url: String, time: Long, waitForSend: Boolean) = viewModelScope.launch {
        val msg = SendAudioMessage("").apply {
            setUrl(url)
            setOriginFile(file)
            setTime(time)
            // The avatar is read from UserSession when the message is built, not when it is shown.
            setAvatar(UserSession.avatar2)
        }
        sendMessage(msg)
        if (waitForSend) {
            awaitSend()
        }
    }

    fun sendImageMessage(file: File, url: String, waitForSend: Boolean) = viewModelScope.launch {
        val msg = SendImageMessage("").apply {
            setUrl(url)
            setOriginFile(file)
            setAvatar(UserSession.avatar2)
        }
        sendMessage(msg)
        if (waitForSend) {
            awaitSend()
        }
    }

    fun sendTextMessage(content: String, waitForSend: Boolean) = viewModelScope.launch {
        val msg = SendTextMessage(content).apply {
            setAvatar(UserSession.avatar2)
        }
        sendMessage(msg)
        if (waitForSend) {
            awaitSend()
        }
    }

}
