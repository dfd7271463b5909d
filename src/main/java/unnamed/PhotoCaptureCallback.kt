/*
 * Handles the file or null from a picture callback. A file is uploaded with a fragment-bound
 * callback, while null shows a cancellation toast on the fragment.
 */
package unnamed

import com.velreza.app.user.UserMessageFragment
import java.io.File

class PhotoCaptureCallback(@JvmField val fragment: UserMessageFragment) : (File?) -> Unit {
    override fun invoke(file: File?) {
        if (file != null) {
            UploadHelper.upload(file, PhotoUploadCallback(fragment))
        } else {
            ToastUtils.show(fragment, "取消拍照")
        }
    }
}
