/*
 * prepare fetches a Qiniu upload token on the IO dispatcher and stores it in UserSession. upload
 * then puts the file under its own name with that token. upload does nothing while uploadManager
 * is null.
 */
package unnamed

import com.qiniu.android.storage.UploadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * 七牛上传：上传管理器与上传凭证。
 */
object UploadHelper {
    var uploadManager: UploadManager? = null

    /** 向后端取上传凭证，存入 UserSession。 */
    fun prepare() {
        CoroutineScope(Dispatchers.IO).launch {
            ApiRepository.apiCall { qiNiuToken() }.onSuccess { UserSession.qiNiuToken = it.token }
        }
    }

    /** 以文件名为 key 上传；onResult 收到成功与否、文件与链接（失败时为错误文字） */
    fun upload(file: File, onResult: (Boolean, File, String) -> Unit) {
        uploadManager?.put(file, file.name, UserSession.qiNiuToken, UploadCompletionHandler(onResult, file), null)
    }
}
