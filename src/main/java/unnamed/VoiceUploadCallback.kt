/*
 * Receives a voice upload's result, sending an audio message with the file, URL and stored
 * duration on success and showing a toast on failure.
 */
package unnamed

import com.velreza.app.user.UserMessageFragment
import java.io.File

class VoiceUploadCallback(private val fragment: UserMessageFragment, private val duration: Long) : (Boolean, File?, String) -> Unit {

    override fun invoke(success: Boolean, voice: File?, url: String) {
        Logger.log("QiNiu", "TakeVoice:success =" + "  $success url = $url")
        if (success) {
            fragment.messageViewModel.sendAudioMessage(voice, url, duration, true)
        } else {
            ToastUtils.show(fragment, "录音上传失败")
        }
    }
}
