/*
 * Holds shared DiffUtil item callbacks so that adapters can reuse one instance of each.
 */
package unnamed

object DiffCallbacks {
    /**
     * [VillageDiffCallback] 的共享实例
     */
    @JvmField
    val villageDiff = VillageDiffCallback()
    /**
     * [BuildingDiffCallback] 的共享实例
     */
    @JvmField
    val buildingDiff = BuildingDiffCallback()
    /**
     * 抽屉菜单：编号相同即同一项
     */
    @JvmField
    val mainMenuDiff = object : androidx.recyclerview.widget.DiffUtil.ItemCallback<Any>() {
        // Casts both items to MainMenuItem, so a list holding any other type throws
        // ClassCastException here.
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as MainMenuItem).id == (newItem as MainMenuItem).id

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
