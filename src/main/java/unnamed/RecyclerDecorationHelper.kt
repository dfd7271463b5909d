package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 参数：是否第一项、是否最后一项、位置、要填的间距。 */
typealias ItemDecorationCallback = (Boolean, Boolean, Int, Rect) -> Unit

object RecyclerDecorationHelper {
    @JvmStatic
    fun addDecorationOnce(target: RecyclerView, decoration: ItemDecorationCallback) {
        // Skips adding whenever the view has any decoration at all, even an unrelated one.
        if (target.itemDecorationCount <= 0) {
            target.addItemDecoration(CallbackItemDecoration(decoration))
        }
    }
}

fun RecyclerView.addDecorationOnce(decoration: ItemDecorationCallback) =
    RecyclerDecorationHelper.addDecorationOnce(this, decoration)

/** 按每一项的位置交给 callback 计算间距。 */
class CallbackItemDecoration(private val callback: ItemDecorationCallback) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        callback(position == 0, position == state.itemCount - 1, position, outRect)
    }
}
