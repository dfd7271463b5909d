/*
 * Converts a value according to requestType. Type 0 unwraps a MappableItem's value, and any other
 * type parses a String into a Uri.
 */
package unnamed

import android.net.Uri

class ValueMapper(@JvmField val requestType: Int) : ValueConverter {

    override fun map(fromValue: Any?, context: ConvertOptions): Any? = when(requestType) {
        0 -> {
            // A value that is not a MappableItem throws ClassCastException here.
            fromValue as MappableItem
            fromValue.value
        }
        else -> Uri.parse(fromValue as String)
    }
}
