/*
 * When a waiting acquisition is cancelled, writes MARKER into its slot, increments the permit
 * count, and calls tryResumeWaiters only if the count then equals PERMITS and the semaphore isn't
 * terminated.
 */
package unnamed

class SemaphoreCancelHandler(
    private val semaphore: SemaphoreImpl,
    private val permitIndex: Int
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        semaphore.slots
            .set(permitIndex, SemaphoreConstants.MARKER)

        if (SemaphoreBase.permitsUpdater
                .incrementAndGet(semaphore) == SemaphoreConstants.PERMITS && !semaphore.isTerminated()
        ) {
            semaphore.tryResumeWaiters()
        }
    }

    override fun toString(): String {
        return "CancelSemaphoreAcquisitionHandler[$semaphore, $permitIndex]"
    }
}
