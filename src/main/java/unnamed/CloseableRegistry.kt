/*
 * Holds CloseableEntry objects keyed in insertion order and tears them all down in one pass. Each
 * entry is marked closed, then its keyed closeables and its listed closeables are closed, each
 * group under that collection's own lock. Its onCleared hook runs last.
 */
package unnamed

import java.util.LinkedHashMap

class CloseableRegistry {
    @JvmField val closeables = LinkedHashMap<Any, CloseableEntry>()

    fun closeAll() {
        closeables.values.forEach {
            it.closed = true

            it.keyToCloseable?.let { k2c ->
                synchronized(k2c) {
                    k2c.values.forEach { CloseableEntry.closeWithRuntimeException(it) }
                }
            }

            it.closeables?.let { closeables ->
                synchronized(closeables) {
                    closeables.forEach { CloseableEntry.closeWithRuntimeException(it) }
                }
            }

            it.onCleared()
        }

        // Emptying the map only after every entry is handled means a later closeAll skips the
        // entries already torn down.
        closeables.clear()
    }

}
