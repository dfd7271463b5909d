/*
 * Delivers the bar's pictureFile to its onPictureTaken callback on the Main dispatcher, or
 * delivers null when that is not possible.
 */
package unnamed

import com.velreza.app.ui.IncludeBottomBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IncludeBottomBarInitAction(
    @JvmField val bottomBar: IncludeBottomBar,
    @JvmField val result: Boolean
) {
    suspend fun invoke() {
        val file = bottomBar.pictureFile
        // A true result alone is not enough. A null or nonexistent file is reported as null, the
        // same as a false result.
        if (result && file != null && file.exists()) {
            withContext(Dispatchers.Main) {
                bottomBar.onPictureTaken?.invoke(file)
            }
        } else {
            withContext(Dispatchers.Main) {
                bottomBar.onPictureTaken?.invoke(null)
            }
        }
    }
}
