package unnamed

import android.widget.LinearLayout

class SelectableViewHolder(
    val binding: SelectableItemBinding,
    val onCheckedChange: (Boolean) -> Unit,
    parent: LinearLayout
) : BindingViewHolder<SelectableOption>(parent) {

    /**
     * Both views report the bean's current isSelected. Rebinding replaces the listeners with ones
     * for the newest bean.
     */
    override fun bind(bean: SelectableOption) {
        binding.mainView.setOnClickListener {
            onCheckedChange(bean.isSelected)
        }
        binding.extraView.setOnClickListener {
            onCheckedChange(bean.isSelected)
        }
    }
}
