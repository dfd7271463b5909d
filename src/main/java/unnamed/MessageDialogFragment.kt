/*
 * Shows a message dialog whose title, content and button texts come from the fragment's arguments.
 * The view is built by hand into a DialogMessageBinding, and the arguments are then applied in
 * onViewCreated. A missing or empty text hides its view, and a button can also be hidden by a
 * flag. Callers can set confirm, cancel and dismiss callbacks. Either button runs its callback and
 * then dismisses, and dismissing runs the dismiss callback, so dismissCallback follows
 * confirmCallback or cancelCallback. showErrorDialog builds the common case of a titled dialog
 * with a single confirm button.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.xrxxzx.xinranhuishou.R

class MessageDialogFragment : BaseDialogFragment() {

    /**
     * Set only in onCreateView, so it must not be read before the view exists.
     */
    lateinit var binding: DialogMessageBinding

    var confirmCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame is drawn, so the custom theme and the layout give the dialog its whole look.
        setStyle(STYLE_NO_FRAME, R.style.Theme_CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = layoutInflater.inflate(R.layout.dialog_message, container, false)
        // Id of the view that is looked up last, reported when it is missing
        var missingId = R.id.tv_dialog_cancel
        val tvCancel: TextView? = ViewBindings.findChildViewById(layout, R.id.tv_dialog_cancel)
        if (tvCancel != null) {
            missingId = R.id.tv_dialog_content
            val tvContent: TextView? = ViewBindings.findChildViewById(layout, R.id.tv_dialog_content)
            if (tvContent != null) {
                missingId = R.id.tv_dialog_done
                val tvDone: TextView? = ViewBindings.findChildViewById(layout, R.id.tv_dialog_done)
                if (tvDone != null) {
                    missingId = R.id.tv_dialog_title
                    val tvTitle: TextView? = ViewBindings.findChildViewById(layout, R.id.tv_dialog_title)
                    if (tvTitle != null) {
                        // The root must be a ConstraintLayout; if not, this cast throws.
                        val root = layout as ConstraintLayout
                        binding = DialogMessageBinding(root, tvCancel, tvContent, tvDone, tvTitle)
                        return root
                    }
                }
            }
        }
        // Reports the first view that was not found. For example, if the content view is missing,
        // missingId has already moved on from the cancel id to tv_dialog_content.
        throw NullPointerException(
            "Missing required view with ID: " + layout.resources.getResourceName(missingId)
        )
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // The dialog exists only after creation, so the listener is set here. It fires on
            // every dismissal, including those after confirm or cancel, and hands each on to the
            // fragment's own handling, which it replaces.
            setOnDismissListener {
                dismissCallback?.invoke()
                onDismiss(it)
            }
            window?.let { window ->
                window.setLayout(
                    displayMetrics.widthPixels - 80.dp,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                // The window's background is made transparent, so only the layout's own background
                // shows.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments ?: run {
            // With no arguments there is nothing to show, so the dialog closes itself.
            dismiss()
            return
        }

        // A missing title and an empty title are treated the same, and both hide the view.
        bundle.getString("key_title", "").takeIf { it.isNotEmpty() }?.let { title ->
            binding.tvDialogTitle.visibility = View.VISIBLE
            binding.tvDialogTitle.text = title
        } ?: kotlin.run {
            binding.tvDialogTitle.visibility = View.GONE
        }

        bundle.getString("key_content", "").takeIf { it.isNotEmpty() }?.let { content ->
            binding.tvDialogContent.visibility = View.VISIBLE
            binding.tvDialogContent.text = content
        } ?: kotlin.run {
            binding.tvDialogContent.visibility = View.GONE
        }

        // The button is shown only when key_show_done is not false and key_done is not empty. The
        // flag defaults to true, so a confirm text with no flag shows the button.
        bundle.getBoolean("key_show_done", true).let { showDone ->
            bundle.getString("key_done", "")
                .takeIf { showDone && it.isNotEmpty() }
        }?.let { done ->
            binding.tvDialogDone.visibility = View.VISIBLE
            binding.tvDialogDone.text = done
            // The callback runs before dismiss, so it sees the dialog still open.
            binding.tvDialogDone.setOnClickListener {
                confirmCallback?.invoke()
                dismiss()
            }
        } ?: kotlin.run {
            binding.tvDialogDone.visibility = View.GONE
        }

        // The same rule applies here: key_show_cancel set to false hides the button even when
        // cancel text is given.
        bundle.getBoolean("key_show_cancel", true).let { showCancel ->
            bundle.getString("key_cancel", "")
                .takeIf { showCancel && it.isNotEmpty() }
        }?.let { cancel ->
            binding.tvDialogCancel.visibility = View.VISIBLE
            binding.tvDialogCancel.text = cancel
            binding.tvDialogCancel.setOnClickListener {
                cancelCallback?.invoke()
                dismiss()
            }
        } ?: kotlin.run {
            binding.tvDialogCancel.visibility = View.GONE
        }
    }

    companion object {

    }

}

/** 只有“确定”的提示框 */
fun Fragment.showErrorDialog(message: String) {
    // key_show_done is left out, so the default makes the confirm button visible, and the cancel
    // button is turned off. No callbacks are set, so confirming only closes the dialog. The dialog
    // is added through childFragmentManager, which ties it to the calling fragment.
    MessageDialogFragment().apply {
        arguments = bundleOf(
            "key_title" to "提示",
            "key_content" to message,
            "key_done" to "确定",
            "key_show_cancel" to false
        )
    }.show(childFragmentManager, "MessageDialog")
}
