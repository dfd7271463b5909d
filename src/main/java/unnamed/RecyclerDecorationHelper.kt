package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 行间距的回调：是否第一行、是否最后一行、位置、要填的 outRect */
typealias ItemDecorationCallback = (Boolean, Boolean, Int, Rect) -> Unit

fun RecyclerView.addDecorationOnce(decoration: ItemDecorationCallback) {
    // Skips adding whenever the view has any decoration at all, even an unrelated one.
    if (itemDecorationCount <= 0) {
        addItemDecoration(CallbackItemDecoration(decoration))
    }
}

/** 把每行的间距交给 [callback] 来定。 */
class CallbackItemDecoration(private val callback: ItemDecorationCallback) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        callback(position == 0, position == state.itemCount - 1, position, outRect)
    }
}
