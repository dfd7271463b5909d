/*
 * Receives a photo upload outcome for a message fragment and logs the flag and URL. On success it
 * sends an image message with the file and URL; on failure it shows a toast.
 */
package unnamed

import com.velreza.app.user.UserMessageFragment
import java.io.File

class PhotoUploadCallback(private val fragment: UserMessageFragment) :
    (Boolean, File, String) -> Unit {
    override fun invoke(success: Boolean, file: File, url: String) {
        Logger.log("QiNiu", "TakePicture:success =  $success url = $url")
        if (success) {
            fragment.messageViewModel.sendImageMessage(file, url, true)
        } else {
            ToastUtils.showToast(fragment, "图片上传失败")
        }
    }

}
