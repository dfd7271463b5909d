/*
 * Inline wrapper around a channel operation's outcome. The holder is either the plain value or a
 * private Failed marker, and Closed is a Failed that carries an optional cause. getOrThrow unwraps
 * the holder and toString tells the two cases apart.
 */
package unnamed

public inline class ChannelResult<out T> @PublishedApi internal constructor(
    @PublishedApi
    internal val holder: Any?
) {
    public companion object {
        @PublishedApi
        internal fun <T> getOrThrow(result: Any?): T {
            // A Closed result with a non-null cause rethrows that cause. Any other Failed,
            // including Closed with a null cause, ends in IllegalStateException from error().
            if (result is Failed) {
                if (result is Closed) result.cause?.let { throw it }
                error("Trying to call 'getOrThrow' on a failed channel result: $result")
            }
            @Suppress("UNCHECKED_CAST")
            return result as T
        }
    }

    private open class Failed

    private class Closed(@JvmField val cause: Throwable?) : Failed() {
        override fun toString(): String = "Closed($cause)"
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        override fun hashCode(): Int = cause.hashCode()
    }

    override fun toString(): String = when (holder) {
        is Closed -> holder.toString()
        else -> "Value($holder)"
    }
}
