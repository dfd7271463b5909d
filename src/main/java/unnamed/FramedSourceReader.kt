/*
 * Task that discards a pushed stream's data. It skips byteCount bytes from the source, resets the
 * stream with CANCEL, then drops it from the connection's stream map.
 */
package unnamed

import java.io.IOException
import java.util.Objects

internal class FramedSourceReader(name: String?, val connection: FramedConnection, val streamId: Int, val source: DataBuffer, val byteCount: Int, header: Boolean) : Task(name, true) {
    override fun computeNextTime(): Long {
        // Success and IOException both return -1L.
        return try {
            // Pushed data is discarded and the pushed stream is cancelled.
            Objects.requireNonNull(connection.pushObserver)
            source.skip(byteCount.toLong())
            connection.framedWriter.rstStream(streamId, ErrorCode.CANCEL)
            // The connection object's monitor guards the shared streams map.
            synchronized(connection) {
                connection.streams.remove(streamId)
            }
            -1L
        } catch (e: IOException) {
            -1L
        }
    }
}
