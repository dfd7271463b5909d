package unnamed

import kotlinx.coroutines.delay

/**
 * After the timeout, cancels the running block if the LiveData has no active observers.
 */
suspend fun cancelBlockRunner(runner: BlockRunner<Any>) {
    delay(runner.timeoutMs)
    // Cancels only if nobody started observing again during the timeout.
    if (runner.liveData.hasActiveObservers().not()) {
        runner.cancellationJob?.cancel()
        runner.cancellationJob = null
    }
}
