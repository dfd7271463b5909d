package unnamed

import android.content.res.Resources

object DimensUtil {
    /** dp 换算为像素，四舍五入。 */
    fun dp(value: Int) = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
