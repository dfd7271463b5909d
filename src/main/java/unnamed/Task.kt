/*
 * Base for named tasks. A subclass computes its next run time, and queue and lastRunTime start
 * unset, as null and -1.
 */
package unnamed

abstract class Task(@JvmField val name: String, @JvmField val daemon: Boolean) {
    @JvmField var queue: TaskQueue? = null
    @JvmField var lastRunTime = -1.toLong()
    abstract fun computeNextTime(): Long
    override fun toString(): String = name
}
