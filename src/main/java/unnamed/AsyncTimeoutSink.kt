/*
 * Wraps another Sink so that each write, flush and close it forwards runs between timeout.enter()
 * and timeout.exit(). An expired timeout is reported through timeout.newTimeoutException.
 */
package unnamed

import java.io.IOException

/**
 * This Sink sends bytes to a Sink.
 * The timeout applies to individual write, flush and close operations.
 */
@Suppress("NAME_SHADOWING")
internal class AsyncTimeoutSink(
        private val timeout: AsyncTimeout,
        private val sink: Sink
) : Sink {
    /**
     * Splits a large write into chunks so that each forwarded call is timed on its own.
     * checkOffsetAndCount first rejects a byteCount larger than source.size.
     */
    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size, 0, byteCount)

        var byteCount = byteCount
        while (byteCount > 0L) {
            // Count how many bytes to write: whole segments until at least 64KiB or all remaining bytes.
            var toWrite = 0L
            var s: Segment = source.head!!
            // Example: with 8192-byte segments and byteCount 100000, eight segments give toWrite
            // 65536, leaving 34464 for the next pass. With byteCount 5000, the first segment caps
            // toWrite at 5000.
            while (toWrite < 0x10000L) {
                toWrite += (s.limit - s.pos).toLong()
                if (toWrite >= byteCount) {
                    toWrite = byteCount
                    break
                }
                s = s.next!!
            }

            // Emit one write. Only this section is subject to the timeout.
            var throwOnTimeout = false
            timeout.enter()
            try {
                sink.write(source, toWrite)
                byteCount -= toWrite
                throwOnTimeout = true
            } catch (e: IOException) {
                // An IOException raised after the timeout expired is replaced by the exception
                // built by newTimeoutException(e).
                throw if (timeout.exit()) timeout.newTimeoutException(e) else e
            } finally {
                // exit() runs here even after the catch branch. A timeout is thrown from finally
                // only when the wrapped call succeeded, so it never replaces the exception from
                // the catch.
                val throwFromFinally = timeout.exit()
                if (throwOnTimeout && throwFromFinally) throw timeout.newTimeoutException(null)
            }
        }
    }

    override fun flush() {
        var throwOnTimeout = false
        timeout.enter()
        try {
            sink.flush()
            throwOnTimeout = true
        } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newTimeoutException(e) else e
        } finally {
            val throwFromFinally = timeout.exit()
            if (throwOnTimeout && throwFromFinally) throw timeout.newTimeoutException(null)
        }
    }

    override fun close() {
        var throwOnTimeout = false
        timeout.enter()
        try {
            sink.close()
            throwOnTimeout = true
        } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newTimeoutException(e) else e
        } finally {
            val throwFromFinally = timeout.exit()
            if (throwOnTimeout && throwFromFinally) throw timeout.newTimeoutException(null)
        }
    }

    override fun timeout(): Timeout = timeout

    override fun toString() = "AsyncTimeout.sink($sink)"
}
