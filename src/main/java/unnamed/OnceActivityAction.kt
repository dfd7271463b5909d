/*
 * Runs the wrapped action only for the first call. compareAndSet on the flag lets a single caller
 * through, even across threads.
 */
package unnamed

import android.app.Activity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 创建一个只会执行一次的监听函数，多次执行也仅会被调用一次。
 */
class OnceActivityAction(val called: AtomicBoolean, val action : (activity: Activity) -> Unit):
    (Activity) -> Unit{
    override fun invoke(activity: Activity) {
        if(called.compareAndSet(false,true)){
            action(activity)
        }
    }
}
