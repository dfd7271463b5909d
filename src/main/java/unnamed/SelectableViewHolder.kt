package unnamed

import android.view.View
import com.kongzue.dialogx.interfaces.OnBindView

class SelectableViewHolder(
    val binding: AgreeDialogBinding,
    val onCheckedChange: (Boolean) -> Unit,
    root: View
) : OnBindView<CustomDialog>(root) {

    /**
     * mainView answers true and extraView false; either closes the dialog first. Rebinding
     * replaces the listeners with ones for the newest dialog.
     */
    override fun onBind(dialog: CustomDialog, v: View) {
        binding.mainView.setOnClickListener {
            dialog.dismissInternal()
            onCheckedChange(true)
        }
        binding.extraView.setOnClickListener {
            dialog.dismissInternal()
            onCheckedChange(false)
        }
    }
}
