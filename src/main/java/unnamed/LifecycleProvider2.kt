/*
 * Returns the owner's current Lifecycle each time it is invoked, as a plain function value.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle

/**
 * 提供 [owner] 的生命周期
 */
class LifecycleProvider2(val owner: LifecycleOwner): Function0<Lifecycle>{
    override fun invoke() = owner.lifecycle
}
