/*
 * Adapts optional lambdas into an Application.ActivityLifecycleCallbacks, so a caller can handle
 * only the activity events it needs. Each override passes its arguments unchanged to the matching
 * lambda. A null lambda makes that event a no-op.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleDispatcher(
    val onCreated: ((activity: Activity, savedInstanceState: Bundle?) -> Unit)?,
    val onStarted: ((activity: Activity) -> Unit)?,
    val onResumed: ((activity: Activity) -> Unit)?,
    val onPaused: ((activity: Activity) -> Unit)?,
    val onStopped: ((activity: Activity) -> Unit)?,
    val onSaveInstanceState: ((activity: Activity, outState: Bundle) -> Unit)?,
    val onDestroyed: ((activity: Activity) -> Unit)?,
): Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onCreated?.invoke(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        onStarted?.invoke(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        onResumed?.invoke(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        onPaused?.invoke(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        onStopped?.invoke(activity)
    }

    /**
     * The framework's outState Bundle is handed straight to the lambda, so anything the lambda
     * puts into it is saved with the activity's state.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onSaveInstanceState?.invoke(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        onDestroyed?.invoke(activity)
    }

}
