/*
 * Tells DiffUtil how to compare BuildingList rows, judging both identity and contents by equals.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.velreza.app.data.model.localtion.BuildingList

/**
 * [BuildingList] 列表项的比较函数
 */
class BuildingDiffCallback : DiffUtil.ItemCallback<BuildingList>() {
    /**
     * Any changed field fails this check, so DiffUtil treats the row as removed and reinserted.
     */
    override fun areItemsTheSame(oldItem: BuildingList, newItem: BuildingList): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: BuildingList, newItem: BuildingList): Boolean {
        return oldItem == newItem
    }
}
