/*
 * Holds static attribute id arrays grouped as base, layout and blur attributes, plus a shared
 * empty Continuation array. It also acts as a Transformer that hands back the target it receives.
 */
package unnamed

import com.xrxxzx.xinranhuishou.R
import kotlin.coroutines.Continuation

/**
 * 主题属性。
 *
 */
object ThemeAttributes : Transformer {

    @JvmField
    val EMPTY_ARRAY = arrayOf<Continuation<*>>()

    /**
     * 基础属性。
     */
    @JvmField
    val BASE_ATTRS = intArrayOf(
            R.attr.autoSafeArea,
            R.attr.baseFocusable,
            R.attr.interceptBack
    )

    /**
     * 布局属性。
     */
    @JvmField
    val LAYOUT_ATTRS = intArrayOf(
            R.attr.interceptTouch,
            R.attr.lockWidth,
            R.attr.maxLayoutHeight,
            R.attr.maxLayoutWidth,
            R.attr.minLayoutHeight,
            R.attr.minLayoutWidth
    )

    /**
     * 模糊属性。
     */
    @JvmField
    val REALTIME_ATTRS = intArrayOf(
            R.attr.radius,
            R.attr.realtimeBlurRadius,
            R.attr.realtimeDownsampleFactor,
            R.attr.realtimeOverlayColor
    )

    /**
     * Identity transform: the same info object is returned and context is never read.
     */
    override fun transform(
        info: TransformTarget,
        context: TransformContext,
    ): TransformTarget {
        return info
    }
}
