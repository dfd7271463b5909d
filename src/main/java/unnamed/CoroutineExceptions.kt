/*
 * Reports an uncaught coroutine exception to every FailureHandler found through service loading,
 * then to the current thread's uncaught-exception handler. The handler list is built once, when
 * the object initializes, and is read-only afterwards.
 */
package unnamed

object CoroutineExceptions {

    @JvmField
    val handlers: List<FailureHandler> = DimensUtil.toReadOnlyList(
        SequenceUtils.toList(
            ServiceLoaderUtils.asSequence(
                ExceptionHandlerLoader.loadIterator()
            )
        )
    )

    @JvmStatic
    fun handleUncaught(context: CoroutineContextInfo, e: Throwable) {
        for (handler: FailureHandler in handlers) {
            // A handler that throws does not stop the loop. Its failure goes to the thread
            // handler, wrapped with e as a suppressed exception unless it rethrew e itself.
            try {
                handler.handle(e)
            } catch (t: Throwable) {
                // Use thread's handler
                val thread: Thread = Thread.currentThread()
                val uex: Thread.UncaughtExceptionHandler = thread.uncaughtExceptionHandler
                uex.uncaughtException(thread, if (e !== t)
                    RuntimeException("Exception while trying to handle coroutine exception", t)
                        .also { SuspendHelper.addSuppressed(it, e) }
                    else e)
            }
        }
        val currentThread: Thread = Thread.currentThread()
        // runCatching makes attaching the context best effort, so e still reaches the thread
        // handler.
        runCatching {
            SuspendHelper.addSuppressed(e, HttpErrorException(context))
        }
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e)
    }
}
