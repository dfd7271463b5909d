/*
 * Wraps a journal source behind a closed flag. The constructor rejects a file that is not a
 * directory. getJournal fails once the source is closed, and close marks it closed before it
 * quietly closes the journal.
 */
package unnamed

import java.io.File

class DiskCache(

    @JvmField var journal: BufferedByteSource?,
    file: File,
    @JvmField val listener: SourceHandle.Listener
) : SourceHandle() {

    @JvmField
    var closed: Boolean = false

    init {
        if (!file.isDirectory) throw IllegalArgumentException("cacheDirectory must be a directory.")
    }

    @Synchronized override fun getJournal(): BufferedByteSource {
        check(!closed) { "closed" }
        // Throws if journal is null, even while the source is open.
        return journal!!
    }

    @Synchronized override fun close() {
        // The flag is set first, under the same lock as getJournal, so no caller gets the journal
        // once close has begun.
        closed = true
        journal?.closeQuietly()
    }

    override fun getListener() = listener
}
