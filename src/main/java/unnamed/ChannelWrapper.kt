/*
 * A coroutine job that forwards every channel operation to delegate and ties cancelling the job to
 * cancelling the channel and its parent.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

open class ChannelWrapper<E>(
    context: CoroutineContext,
    val delegate: Channel<E>
) : AbstractJob<Unit>(context, true), Channel<E> by delegate {
    override fun cancel(cause: CancellationException?) {
        // Nothing to do when the job is already cancelled
        val state = currentState()
        // An explicit null cause is replaced with a default job cancellation exception.
        if (state is CompletedWithError || (state is JobBase.Finishing && state.isCancelling)) return
        cancelInternal(cause ?: JobCancellationException(getCancellationMessage(), null, this))
    }

    override fun cancelInternal(cause: Throwable) {
        // Any cause is wrapped as a CancellationException first, so the channel and the parent
        // receive the same exception.
        val wrappedCause = toCancellationException(cause, null)
        delegate.cancel(wrappedCause)
        cancelParent(wrappedCause)
    }
}
