package unnamed

import androidx.lifecycle.Lifecycle

/**
 * Class that has a [Lifecycle].
 *
 * @see Lifecycle
 */
interface LifecycleOwner {
    /**
     * Returns the Lifecycle of the provider.
     *
     * @return The lifecycle of the provider.
     */
    val lifecycle: Lifecycle
}
