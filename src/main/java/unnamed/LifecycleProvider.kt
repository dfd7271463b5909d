/*
 * Lazily yields the source itself, swapping a Fragment for its context, or the source's lifecycle;
 * the result is cast unchecked to T.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/** [type] 为 0 时返回 [source]（Fragment 则返回它的 Context），否则返回 [source] 的生命周期 */
class LifecycleProvider<T>(private val source: Any, private val type: Int = 0) : Function0<T>
{
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T =
        when (type)
        {
            0 -> (source as? Fragment)?.requireContext() ?: source
            else -> (source as LifecycleOwner).lifecycle
        } as T
}
