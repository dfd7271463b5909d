/*
 * Adapts a BufferedSource to java.io.InputStream. Every call first rejects a closed source. A read
 * refills the shared buffer from the underlying source in 8192-byte chunks only when it is empty,
 * then serves bytes from that buffer. available counts buffered bytes only.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

internal class BufferedSourceInputStream(private val source: BufferedSource) : InputStream() {

    /**
     * Masking with 0xff returns bytes as 0..255, so a 0xFF byte yields 255 rather than -1, which
     * callers read as end of stream.
     */
    override fun read(): Int {
        if (source.closed) throw IOException("closed")
        // Refill the buffer from the underlying source when it is empty.
        return if (source.buffer.size == 0L && source.source.read(source.buffer, 8192L) == -1L) -1
        else (source.buffer.readByte().toInt() and 0xff)
    }

    override fun read(data: ByteArray, offset: Int, byteCount: Int): Int {
        if (source.closed) throw IOException("closed")
        checkOffsetAndCount(data.size.toLong(), offset.toLong(), byteCount.toLong())

        if (source.buffer.size == 0L && source.source.read(source.buffer, 8192L) == -1L) return -1
        return source.buffer.read(data, offset, byteCount)
    }

    override fun available(): Int {
        if (source.closed) throw IOException("closed")
        return minOf(source.buffer.size, Integer.MAX_VALUE.toLong()).toInt()
    }

    override fun close() = source.close()

    override fun toString(): String = "$source.inputStream()"

}
