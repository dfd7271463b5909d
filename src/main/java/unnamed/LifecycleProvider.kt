package unnamed

import androidx.fragment.app.Fragment

/** [type] 为 0 时直接返回 [source]，否则返回 Fragment 的生命周期 */
private class LifecycleProvider(private val source: Any, private val type: Int) : Function0<Any>
{
    override fun invoke(): Any =
        when (type)
        {
            0 -> source
            else -> (source as Fragment).lifecycle
        }
}
