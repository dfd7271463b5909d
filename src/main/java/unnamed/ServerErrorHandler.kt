/*
 * Shows the server_error toast through NetClient.context, and does nothing while that context is
 * null.
 */
package unnamed

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import com.xrxxzx.xinranhuishou.R

/**
 * 服务器错误（500、5000）时在主线程提示用户。
 */
class ServerErrorHandler : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NetClient.context?.let { Toast.makeText(it, R.string.server_error, Toast.LENGTH_SHORT).show() }
    }
}
