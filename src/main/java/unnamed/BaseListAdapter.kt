package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding

/**
 * 以 ViewBinding 为行的列表适配器；点击一行把它的数据交给 listener。
 */
abstract class BaseBindingAdapter<T : Any>(diff: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, BindingViewHolder<ViewBinding>>(diff) {

    var listener: ((T) -> Unit)? = null

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBinding

    abstract fun onBindViewHolder(holder: ViewBinding, position: Int)

    fun setItems(items: List<T>) = submitList(items.toList())

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ViewBinding> =
        BindingViewHolder(onCreateViewHolder(LayoutInflater.from(parent.context), parent))

    final override fun onBindViewHolder(holder: BindingViewHolder<ViewBinding>, position: Int) {
        onBindViewHolder(holder.binding, position)
        holder.itemView.setOnClickListener { listener?.invoke(getItem(holder.bindingAdapterPosition)) }
    }
}

/** 行数据不分类型的适配器。 */
abstract class BaseListAdapter(diff: DiffUtil.ItemCallback<Any>) : BaseBindingAdapter<Any>(diff)

/** 在 [view] 里按 id 找子视图，找不到为 null。 */
object ViewFinder {
    fun <T : View> findChildViewById(view: View, id: Int): T? = view.findViewById(id)
}

/** 抽屉菜单的一项：编号、图标与名称。 */
data class MainMenuItem(val id: Int, val icon: Int, val title: Int)
