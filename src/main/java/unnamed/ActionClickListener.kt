/*
 * Maps an action number to what a click does. Any other number makes the click do nothing.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf

/**
 * 点击监听：持有目标与选择动作的编号。2：执行目标，3：用户协议页，6：隐私政策页。
 */
class ActionClickListener(private val target: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // target must be a no-argument function for this action; any other object fails the
            // cast on click.
            2 -> (target as () -> Unit)()
            3 -> openWeb(target as Activity, "https://hs.example/index/index/yonghuyinsi", "用户协议")
            6 -> openWeb(target as Activity, "https://hs.example/index/index/yinsi", "隐私政策")
        }
    }

    private fun openWeb(activity: Activity, url: String, title: String) {
        // The web screen is started by class name string, with the page address and title passed
        // as the url and title extras.
        activity.startActivity(
            Intent().setClassName(activity, "com.velreza.app.web.WebActivity")
                .putExtras(bundleOf("url" to url, "title" to title))
        )
    }
}
