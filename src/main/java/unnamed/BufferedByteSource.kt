/*
 * Declares a buffered reader contract that joins ByteSource with NIO's ReadableByteChannel and
 * exposes the backing SegmentBuffer, so callers can pull typed numbers, strings and byte runs from
 * one source. Every read method may throw IOException.
 */
package unnamed

import java.io.IOException
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset

interface BufferedByteSource : ByteSource, ReadableByteChannel {

    val buffer: SegmentBuffer

    @Throws(IOException::class)
    fun exhausted(): Boolean

    /**
     * Unlike request below, require returns nothing, so any failure it reports must come as an
     * exception rather than a result.
     */
    @Throws(IOException::class)
    fun require(byteCount: Long)

    @Throws(IOException::class)
    fun request(byteCount: Long): Boolean

    @Throws(IOException::class)
    fun readByte(): Byte

    @Throws(IOException::class)
    fun readShort(): Short

    @Throws(IOException::class)
    fun readInt(): Int

    @Throws(IOException::class)
    fun readHexadecimalUnsignedLong(): Long

    @Throws(IOException::class)
    fun readByteArray(byteCount: Long): ByteArray

    @Throws(IOException::class)
    fun readUtf8(byteCount: Long): String

    @Throws(IOException::class)
    fun readString(charset: Charset): String

    @Throws(IOException::class)
    fun readDecimalLong(): Long

    @Throws(IOException::class)
    fun readIntLe(): Int

    @Throws(IOException::class)
    fun select(options: SelectOptions): Int

    /**
     * The String? return type lets an implementation answer null, which every caller must handle.
     */
    @Throws(IOException::class)
    fun readUtf8Line(): String?

    @Throws(IOException::class)
    fun readAllBytes(): ByteArray

    @Throws(IOException::class)
    fun skip(byteCount: Long)

    @Throws(IOException::class)
    fun readAll(sink: ByteSink): Long

    @Throws(IOException::class)
    fun readByteString(byteCount: Long): ImmutableBytes
}
