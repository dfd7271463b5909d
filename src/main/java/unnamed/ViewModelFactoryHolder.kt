/*
 * Holds a ViewModel class together with a factory lambda over CreationExtras, taken by cast from
 * p.d.b.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.p
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelFactoryHolder<T : ViewModel> @PublishedApi internal constructor(
    @get:PublishedApi
    internal val modelClass: Class<T>
) {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val factory: CreationExtras.() -> T = p.d.b as CreationExtras.() -> T
}
