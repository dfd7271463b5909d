/*
 * Lists the about screen's rows. The text of each row's name comes from a string resource and the
 * value is shown as given. Rows are diffed by id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import com.velreza.app.databinding.ItemAboutBinding

/** 关于页的一行：编号、名称（字符串资源）与右侧的值。 */
data class AboutItem(val id: Int, val title: Int, val value: String)

/** 关于页的列表；点击一行把它和它的位置交给 onItemClick。 */
class AboutAdapter : BaseBindingAdapter<AboutItem>(Diff) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBinding =
        ItemAboutBinding.inflate(inflater, parent)

    override fun onBindViewHolder(holder: ViewBinding, position: Int) {
        val item = getItem(position)
        (holder as ItemAboutBinding).tvTitle.setText(item.title)
        holder.tvValue.text = item.value
    }

    /** 编号相同即同一行。 */
    private object Diff : DiffUtil.ItemCallback<AboutItem>() {
        /**
         * Rows with the same id are treated as the same row, so only their changes are animated.
         */
        override fun areItemsTheSame(oldItem: AboutItem, newItem: AboutItem) = oldItem.id == newItem.id

        /**
         * Data class equality compares id, title and value together.
         */
        override fun areContentsTheSame(oldItem: AboutItem, newItem: AboutItem) = oldItem == newItem
    }
}
