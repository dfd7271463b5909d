package unnamed

import android.view.View
import com.kongzue.dialogx.interfaces.OnBindView

class AgreeDialogBindView(
    val binding: AgreeDialogBinding,
    val onAgreeResult: (Boolean) -> Unit,
    root: View
) : OnBindView<CustomDialog>(root) {

    /**
     * tvAgree answers true and tvDisagree false; either closes the dialog first. Rebinding
     * replaces the listeners with ones for the newest dialog.
     */
    override fun onBind(dialog: CustomDialog, v: View) {
        binding.tvAgree.setOnClickListener {
            dialog.dismissInternal()
            onAgreeResult(true)
        }
        binding.tvDisagree.setOnClickListener {
            dialog.dismissInternal()
            onAgreeResult(false)
        }
    }
}
