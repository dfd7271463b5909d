package unnamed

import android.graphics.Rect

object ItemOffsetsInvoker : (Boolean, Boolean, Int, Rect) -> Unit {
    override fun invoke(isFirst: Boolean, isLast: Boolean, groupIndex: Int, outRect: Rect) {
        // Even groups get 20dp bottom and right, odd groups 20dp bottom; a negative odd index (-1
        // % 2 = -1) leaves outRect unchanged.
        when (groupIndex % 2) {
            0 -> {
                outRect.bottom = 20.dp
                outRect.right = 20.dp
            }
            1 -> {
                outRect.bottom = 20.dp
            }
        }
    }

}
