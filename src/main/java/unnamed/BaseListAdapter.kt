/*
 * Holds small shared helpers: an adapter alias for untyped rows, a nullable child lookup and the
 * drawer menu item model.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.DiffUtil

/** 行数据不分类型的适配器。 */
abstract class BaseListAdapter(diff: DiffUtil.ItemCallback<Any>) : BaseBindingAdapter<Any>(diff)

/** 在 [view] 里按 id 找子视图，找不到为 null。 */
object ViewFinder {
    /**
     * Returns null, not an exception, when no child has that id.
     */
    fun <T : View> findChildViewById(view: View, id: Int): T? = view.findViewById(id)
}

/** 抽屉菜单的一项：编号、图标与名称。 */
data class MainMenuItem(val id: Int, val icon: Int, val title: Int)
