/*
 * Adapts ListAdapter to rows backed by a ViewBinding. Subclasses only inflate and fill a binding.
 * This class wraps it in a holder and installs one click listener per bound row. The click hands
 * the row's current item to listener and then to onItemClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding

/**
 * 以 ViewBinding 为行的列表适配器；点击一行把它的数据交给 listener，数据与位置交给 onItemClick。
 */
abstract class BaseBindingAdapter<T : Any>(diff: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, BindingViewHolder<ViewBinding>>(diff) {

    var onItemClick: ((T, Int) -> Unit)? = null

    var listener: ((T) -> Unit)? = null

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBinding

    abstract fun onBindViewHolder(holder: ViewBinding, position: Int)

    /** 显示 items 这个列表本身，调用方原地改了它再 notifyItemChanged 也会显示；再次交给同一个列表时整个重新显示 */
    fun setItems(items: List<T>) {
        // ListAdapter ignores a second submitList of the same list instance. Clearing first makes
        // it always take the new one.
        submitList(null)
        submitList(items)
    }

    /**
     * Final so subclasses implement only the binding-based overloads.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ViewBinding> =
        BindingViewHolder(onCreateViewHolder(LayoutInflater.from(parent.context), parent))

    final override fun onBindViewHolder(holder: BindingViewHolder<ViewBinding>, position: Int) {
        onBindViewHolder(holder.binding, position)
        // Replaced on every bind, so a recycled view never keeps a listener for its old row.
        holder.itemView.setOnClickListener {
            // Read at click time rather than bind time, so a row that has moved reports its
            // current position.
            val pos = holder.bindingAdapterPosition
            listener?.invoke(getItem(pos))
            onItemClick?.invoke(getItem(pos), pos)
        }
    }
}
