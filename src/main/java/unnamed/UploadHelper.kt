package unnamed

import com.qiniu.android.storage.UploadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
}
