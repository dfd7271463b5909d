/*
 * Converts dp to pixels by system density, rounding: 3dp at density 2.75 gives 8.25 + 0.5 = 8.75,
 * truncated to 8.
 */
package unnamed

import android.content.res.Resources

/** 尺寸换算：按屏幕密度把 dp 换成像素，四舍五入。 */
object DimensUtil {
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun dp(value: Int) = dp2px(value)
}

/** dp 换成像素。 */
val Int.dp: Int get() = DimensUtil.dp2px(this)
