package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.velreza.app.databinding.ItemAboutBinding

/** 关于页的一行：编号、名称（字符串资源）与右侧的值。 */
data class AboutItem(val id: Int, val title: Int, val value: String)

/** 关于页的列表；点击一行把它和它的位置交给 onItemClick。 */
class AboutAdapter : ListAdapter<AboutItem, BindingViewHolder<ItemAboutBinding>>(Diff) {
    var onItemClick: ((AboutItem, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ItemAboutBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: BindingViewHolder<ItemAboutBinding>, position: Int) {
        val item = getItem(position)
        holder.binding.tvTitle.setText(item.title)
        holder.binding.tvValue.text = item.value
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            onItemClick?.invoke(getItem(pos), pos)
        }
    }

    /** 编号相同即同一行。 */
    private object Diff : DiffUtil.ItemCallback<AboutItem>() {
        override fun areItemsTheSame(oldItem: AboutItem, newItem: AboutItem) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: AboutItem, newItem: AboutItem) = oldItem == newItem
    }
}
