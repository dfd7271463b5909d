/*
 * Holds two shared formatters, time-only and full date-time, both using the Chinese locale.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormats
{
    @JvmField
    val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.CHINESE)

    @JvmField
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
}
