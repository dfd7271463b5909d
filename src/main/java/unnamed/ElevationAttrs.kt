/*
 * Holds a one-entry attribute array for elevation, a default of zero and a callback slot that any
 * code in the process can set or read.
 */
package unnamed

import com.luck.picture.lib.R

object ElevationAttrs {

    val elevationAttrs: IntArray = intArrayOf(R.attr.elevation)

    val defaultValue: Int = 0

    var sharedCallback: (() -> Unit)? = null

}
