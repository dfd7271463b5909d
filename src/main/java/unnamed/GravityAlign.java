package unnamed;

import android.view.Gravity;

import com.kongzue.dialogx.dialogs.CustomDialog.ALIGN;

/**
 * Maps an android.view.Gravity value to the ordinal of DialogX's CustomDialog.ALIGN, which
 * CustomDialog switches on for its layout rules and animations.
 */
public final class GravityAlign {

    private GravityAlign() {
    }

    public static int ordinal(int gravity) {
        boolean left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
        boolean right = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                return (left ? ALIGN.TOP_LEFT : right ? ALIGN.TOP_RIGHT : ALIGN.TOP).ordinal();
            case Gravity.BOTTOM:
                return (left ? ALIGN.BOTTOM_LEFT : right ? ALIGN.BOTTOM_RIGHT : ALIGN.BOTTOM).ordinal();
            default:
                // No vertical part, or CENTER_VERTICAL: CENTER_HORIZONTAL and CENTER stay centred.
                return (left ? ALIGN.LEFT : right ? ALIGN.RIGHT : ALIGN.CENTER).ordinal();
        }
    }
}
