package unnamed

import android.view.View
import com.velreza.app.main.MainDrawContent

/**
 * 点击监听：持有目标与选择动作的编号。4：关闭抽屉。
 */
class SharedClickListener(private val target: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            4 -> (target as MainDrawContent).invoker.closeDrawer()
        }
    }
}

/**
 * 点击监听：持有目标与选择动作的编号。
 */
class DispatchClickListener(private val target: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
        }
    }
}
