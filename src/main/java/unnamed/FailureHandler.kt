package unnamed

import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.CoroutineContext

/**
 * A context element that allows to report failures, e.g. exceptions.
 */
interface FailureHandler : CoroutineContext.Element {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun handle(throwable: Throwable)

    /**
     * The companion is the key, so context[FailureHandler] finds the installed handler.
     */
    companion object : CoroutineContext.Key<FailureHandler>
}
