/*
 * Tells DiffUtil how to compare VillageList rows, using equals for both identity and contents.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.velreza.app.data.model.localtion.VillageList

/**
 * [VillageList] 列表项的比较函数
 */
class VillageDiffCallback : DiffUtil.ItemCallback<VillageList>() {
    /**
     * Equality decides identity too, so an edited village is reported as a removal plus an
     * insertion.
     */
    override fun areItemsTheSame(oldItem: VillageList, newItem: VillageList): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: VillageList, newItem: VillageList): Boolean {
        return oldItem == newItem
    }
}
