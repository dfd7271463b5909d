/*
 * Contract exposing a mutable pending response, a size, and acknowledge(increment).
 */
package unnamed

interface ResponseHandler {
    var pending: PendingResponse<*>?

    val size: Int

    fun acknowledge(increment: Int)
}
