/*
 * Reads header lines from a byte source up to the first empty line and collects them into a
 * HeaderSet. Each line is split at its first colon after position 0.
 */
package unnamed

import java.io.IOException

/**
 * 读取头信息的类
 */
public class HeaderReader(val source: BufferedByteSource) {

    /**
     * 剩余允许读取的字节数，每读一行便减去该行长度。
     * 默认 256 * 1024 字节
     */
    public var limit: Long = 262144L

    /**
     * 读取所有头信息，并返回构建后的 [HeaderSet] 对象。
     *
     * @return 包含所有头信息的 [HeaderSet] 对象。
     */
    @Throws(IOException::class)
    public fun readHeaders(): HeaderSet {
        val headers = HeaderSet.Builder()

        while (true) {
            val line = source.readUtf8(limit)
            // The budget shrinks by the decoded line's character count, so all lines of one header
            // block share a single limit.
            limit -= line.length.toLong()
            if (line.isEmpty()) {
                break
            }

            // 检查是否存在标头字段
            val index = line.indexOf(':', startIndex = 1)
            // The search starts at index 1, so a leading colon is never the separator. For
            // example, ":authority:x" splits into name ":authority" and value "x", while "Host: a"
            // keeps the space in value " a".
            if (index != -1) {
                // 存在，则记录标头字段和值。
                val name = line.substring(0, index)
                val value = line.substring(index + 1)
                headers.add(name, value)
            } else if (line[0] == ':') {
                // 以冒号开头，则记录空名称和该行的其余部分作为值。
                headers.add("", line.substring(1)) // Empty header name.
            } else {
                // 否则，记录空名称和整行作为值。
                headers.add("", line)
            }
        }
        return headers.build()
    }
}
