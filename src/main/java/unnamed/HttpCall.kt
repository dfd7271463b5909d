/*
 * Contract for a single HTTP request that runs synchronously or through a callback, can be
 * cancelled, and is created by Factory.
 */
package unnamed

import java.io.IOException

interface HttpCall : Cloneable {

    fun request(): HttpRequest

    @Throws(IOException::class)
    fun execute(): HttpResponse

    fun enqueue(callback: HttpCallback)

    fun cancel()

    fun isCanceled(): Boolean

    fun interface Factory {
        fun newCall(request: HttpRequest): HttpCall
    }
}
