/*
 * Short Toast helpers. Every Fragment overload gets its context through requireContext, which
 * throws for a detached fragment, and ends in show(Context, text). The extensions go through the
 * same path.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * 短提示。
 */
object ToastUtils {
    fun show(context: Context, text: CharSequence) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun show(fragment: Fragment, text: CharSequence) = show(fragment.requireContext(), text)

    fun showToast(fragment: Fragment, text: CharSequence) = show(fragment, text)

    fun showToast(fragment: Fragment, textId: Int) = show(fragment, fragment.getString(textId))

    fun showInFragment(fragment: Fragment, text: CharSequence) = show(fragment, text)
}

fun Context.toast(text: CharSequence) = ToastUtils.show(this, text)

fun Fragment.toast(text: CharSequence) = ToastUtils.show(this, text)
