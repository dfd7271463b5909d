package unnamed

import androidx.recyclerview.widget.RecyclerView

object RecyclerDecorationHelper {
    @JvmStatic
    fun addDecorationOnce(target: RecyclerView, decoration: ItemDecorationCallback) {
        // Skips adding whenever the view has any decoration at all, even an unrelated one.
        if (target.itemDecorationCount <= 0) {
            target.addItemDecoration(CallbackItemDecoration(decoration))
        }
    }
}
