/*
 * Item holding a drawable, a visibility flag and a color, compared field by field.
 */
package unnamed

import android.graphics.drawable.Drawable

class DrawableItem(
    val drawable: Drawable,
    val visible: Boolean,
    val color: Int
) : Item(){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DrawableItem) return false

        if (drawable != other.drawable) return false
        if (visible != other.visible) return false
        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        // Fields are folded with multiplier 31 in the same order equals checks them, so equal
        // items get equal hashes.
        result = 31 * result + visible.hashCode()
        result = 31 * result + HashUtils.hash(color)
        return result
    }
}
