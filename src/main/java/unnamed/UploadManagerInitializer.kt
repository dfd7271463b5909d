/*
 * Startup hook that prepares the upload helper for a logged-in user, then always installs a new
 * UploadManager.
 */
package unnamed

import android.app.Application
import com.qiniu.android.storage.UploadManager

internal object UploadManagerInitializer : (Application) -> Unit {
    override fun invoke(application: Application) {
        if (UserSession.isLoggedIn()) {
            UploadHelper.prepare()
        }
        UploadHelper.uploadManager = UploadManager()
    }
}
