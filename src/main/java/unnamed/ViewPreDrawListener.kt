package unnamed

import android.view.View
import android.view.ViewTreeObserver
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Waits for the view to have a measured size, then removes itself and resumes
 * [continuation] with that size once.
 */
class ViewPreDrawListener(
    val awaiter: ViewAwaiter<View>,
    val observer: ViewTreeObserver,
    val continuation: CancellableContinuation<ViewSize>
) : ViewTreeObserver.OnPreDrawListener {
    var notified: Boolean = false

    override fun onPreDraw(): Boolean {
        val size = ViewAwaiter.measuredSize(awaiter)
        if (size != null) {
            ViewAwaiter.removePreDrawListener(awaiter, observer, this)
            // onPreDraw can fire again before removal takes effect; the flag keeps the
            // continuation from resuming twice.
            if (!notified) {
                notified = true
                continuation.resume(size)
            }
        }
        // Returning true lets the current frame draw.
        return true
    }
}
