/*
 * Reports how an HttpCall ended: either an IOException failure or a response, and handling the
 * response may itself throw IOException.
 */
package unnamed

import java.io.IOException

interface HttpCallback {
    fun onFailure(call: HttpCall, e: IOException)

    @Throws(IOException::class)
    fun onResponse(call: HttpCall, response: HttpResponse)
}
