/*
 * Pairs a result with the handler to run if cancellation happens. Two instances are equal only
 * when both the result and the handler are equal.
 */
package unnamed

class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit
) {
    override fun toString(): String = "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompletedWithCancellation) return false
        if (result != other.result) return false
        if (onCancellation != other.onCancellation) return false
        return true
    }

    override fun hashCode(): Int {
        val result = this.result
        // A null result counts as 0, so its hash is just the handler's hash; otherwise it is 31
        // times the result's hash plus the handler's hash.
        val hash = (result?.hashCode() ?: 0) * 31
        return onCancellation.hashCode() + hash
    }
}
