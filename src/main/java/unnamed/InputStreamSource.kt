/*
 * Adapts a blocking InputStream to Source by reading straight into the sink buffer's tail segment.
 * At most one segment's free space is filled per call. A Timeout check runs before each read.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

/**
 * 为[InputStream]的[Source]。
 */
class InputStreamSource(
    @JvmField val input: InputStream,
    @JvmField val timeout: Timeout
) : Source {
    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        if (byteCount == 0L) return 0L
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // Caps the read at the tail segment's free space. For example, with limit 8000 and
            // byteCount 1000, only 192 bytes are requested.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                // An empty tail segment was added only for this read, so it is unlinked and
                // returned to the pool rather than left in the chain.
                if (tail.pos == tail.limit) {
                    // 我们没有写任何东西，不想把新的Segment放在链条上
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1
            }
            // The segment limit and the buffer size grow together so the buffer's byte count
            // matches its segments.
            tail.limit += bytesRead
            sink.size += bytesRead
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            // Only the Android getsockname assertion becomes an IOException. Any other
            // AssertionError propagates unchanged.
            if (e.isAndroidGetsocknameError) throw IOException(e)
            throw e
        }
    }

    override fun close() = input.close()

    override fun timeout(): Timeout = timeout

    override fun toString() = "source($input)"
}
