/*
 * Wraps either a failed OkHttp response or a coroutine context in one runtime exception. The kind
 * field selects between them, and it changes how the stack trace is filled and how the localized
 * message is built.
 */
package unnamed

import okhttp3.Response
import kotlin.coroutines.CoroutineContext

class HttpErrorException : RuntimeException {

    /** 异常种类：0 为 HTTP 错误，1 为协程上下文异常 */
    @JvmField
    val kind: Int

    /** 引发异常的响应或协程上下文 */
    @JvmField
    val source: Any

    /**
     * Creates the exception for the response that caused the error.
     */
    constructor(response: Response) : super("HTTP ${response.code}: ${response.message}") {
        kind = 0
        source = response
    }

    /**
     * The Throwable constructor already called fillInStackTrace during super(), while kind still
     * held its default 0, so a full trace was captured; clearing stackTrace here is what actually
     * leaves kind 1 without one.
     */
    constructor(context: CoroutineContext) : super() {
        kind = 1
        source = context
        // 此种类不保留调用栈
        stackTrace = emptyArray()
    }

    override fun fillInStackTrace(): Throwable =
        when (kind) {
            1 -> {
                stackTrace = emptyArray()
                this
            }
            else -> super.fillInStackTrace()
        }

    /**
     * For kind 1 the message is the context's toString(); for kind 0 it is the "HTTP code:
     * message" text set at construction.
     */
    override fun getLocalizedMessage(): String? =
        when (kind) {
            1 -> source.toString()
            else -> super.getLocalizedMessage()
        }
}
