package unnamed

import android.graphics.Rect

object CreateOrderActionOffsets : (Boolean, Boolean, Int, Rect) -> Unit {
    override fun invoke(isFirst: Boolean, isLast: Boolean, position: Int, outRect: Rect) {
        // Even positions get 20dp bottom and right, odd positions 20dp bottom; a negative odd
        // position (-1 % 2 = -1) leaves outRect unchanged.
        when (position % 2) {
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
