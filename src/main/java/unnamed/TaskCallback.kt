/*
 * Minimal contract pairing an execute() action with a size() query.
 */
package unnamed

interface TaskCallback {
    fun execute()

    fun size(): Int
}
