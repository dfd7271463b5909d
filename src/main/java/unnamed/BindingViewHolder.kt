package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the binding so bind code reaches views without findViewById.
 */
class BindingViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.getRoot())
