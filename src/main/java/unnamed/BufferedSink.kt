/*
 * Declares a buffered output that is also a writable NIO byte channel. Byte arrays, byte blocks,
 * UTF-8 text, whole input sources and numbers are written through it, and each write method
 * returns the sink so calls can be chained. flush pushes buffered data onward, buffer() exposes
 * the SinkBuffer behind it, and every write may throw IOException. writeByte and writeShort take
 * an Int value, while the decimal and hexadecimal writers take a Long.
 */
package unnamed

import java.io.IOException
import java.nio.channels.WritableByteChannel

/**
 * 带缓冲区的写入接口。
 */
public interface BufferedSink : Sink, WritableByteChannel {

    /** 返回此接口的缓冲区。 */
    public fun buffer(): SinkBuffer

    /** 写入 [source] 中的全部数据。 */
    @kotlin.jvm.Throws(IOException::class)
    public fun writeAll(source: InputSource): Long

    /** 写入 [byteString]。 */
    @kotlin.jvm.Throws(IOException::class)
    public fun write(byteString: ByteBlock): BufferedSink

    /** 写入 [source] 的全部字节。 */
    @kotlin.jvm.Throws(IOException::class)
    public fun write(source: ByteArray): BufferedSink

    /**
     * 写入 [source] 中自 [offset] 开始的 [byteCount] 个字节。
     */
    @kotlin.jvm.Throws(IOException::class)
    public fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink

    /**
     * 将缓冲的数据写出。
     */
    @kotlin.jvm.Throws(IOException::class)
    public override fun flush()

    /**
     * 以 UTF-8 写入 [string]。
     */
    @kotlin.jvm.Throws(IOException::class)
    public fun writeUtf8(string: String): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    public fun writeByte(b: Int): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    public fun writeShort(s: Int): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    public fun writeInt(i: Int): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    public fun writeDecimalLong(v: Long): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    public fun writeHexadecimalLong(v: Long): BufferedSink

}
