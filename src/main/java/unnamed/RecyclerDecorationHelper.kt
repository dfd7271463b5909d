/*
 * Attaches a spacing decoration driven by a callback. For each item the decoration finds the
 * item's group and tells the callback whether that group is the first and whether it is the last.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerDecorationHelper {
    @JvmStatic
    fun addDecorationOnce(target: RecyclerView, decoration: ItemDecorationCallback) {
        // Any existing decoration, of any type, blocks the add, so repeated calls don't stack
        // offsets.
        if (target.itemDecorationCount <= 0) {
            target.addItemDecoration(CallbackItemDecoration(decoration))
        }
    }
}

/** 调用处写作 RecyclerView 的扩展。 */
fun RecyclerView.addDecorationOnce(decoration: ItemDecorationCallback) = RecyclerDecorationHelper.addDecorationOnce(this, decoration)

/** 是否第一组、是否最后一组、位置、要填的间距。 */
typealias ItemDecorationCallback = (Boolean, Boolean, Int, Rect) -> Unit

/** 每一项的间距交给回调；网格里一行为一组，其他布局一项为一组。 */
class CallbackItemDecoration(private val callback: ItemDecorationCallback) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val grid = parent.layoutManager as? GridLayoutManager
        // With a 3-span grid of single-span items, positions 0 to 2 are group 0 and all count as
        // first. Without a GridLayoutManager, the group is the position itself.
        val group = { pos: Int -> grid?.spanSizeLookup?.getSpanGroupIndex(pos, grid.spanCount) ?: pos }
        callback(group(position) == 0, group(position) == group(state.itemCount - 1), position, outRect)
    }
}
