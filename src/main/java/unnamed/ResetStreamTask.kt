/*
 * A task that writes RST_STREAM with CANCEL for one stream id, then removes that id from the
 * connection's currentPushRequestIds.
 */
package unnamed

import java.io.IOException
import java.util.Objects

/**
 * 发送RST_STREAM并从当前连接中删除流
 */
class ResetStreamTask(
    name: String,
    @JvmField val connection: Http2Connection,
    @JvmField val streamId: Int,
    @JvmField val responseHeaders: List<Header>,
    inFinished: Boolean
) : Task(name, true) {

    override fun computeNextTime(): Long {
        Objects.requireNonNull(connection.pushObserver)
        // Both paths return -1L. An IOException from the write is swallowed, and in that case the
        // id stays in the set because removal is skipped.
        return try {
            connection.writer.rstStream(streamId, ErrorCode.CANCEL)
            // The id set is modified only while holding the connection's monitor.
            synchronized(connection) {
                connection.currentPushRequestIds.remove(streamId)
            }
            -1L
        } catch (e: IOException) {
            -1L
        }
    }
}
