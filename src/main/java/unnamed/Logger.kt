/*
 * Writes debug lines only while enabled is true, joining the messages with spaces; error lines are
 * written regardless.
 */
package unnamed

import android.util.Log

/**
 * 应用的日志；LogInitializer 打开它。
 */
object Logger {
    var enabled = false

    fun log(tag: String, vararg messages: String) {
        if (enabled) Log.d(tag, messages.joinToString(" "))
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
