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

    fun setItems(items: List<T>) = submitList(items.toList())

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ViewBinding> =
        BindingViewHolder(onCreateViewHolder(LayoutInflater.from(parent.context), parent))

    final override fun onBindViewHolder(holder: BindingViewHolder<ViewBinding>, position: Int) {
        onBindViewHolder(holder.binding, position)
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            listener?.invoke(getItem(pos))
            onItemClick?.invoke(getItem(pos), pos)
        }
    }
}
