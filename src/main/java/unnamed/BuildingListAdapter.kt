/*
 * Shows building names using the village row layout, diffed by the shared buildingDiff callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.velreza.app.data.model.localtion.BuildingList

/** 楼号列表 */
class BuildingListAdapter : BaseBindingAdapter<BuildingList>(DiffCallbacks.buildingDiff) {
    override fun onBindViewHolder(holder: ViewBinding, position: Int) {
        (holder as VillageItemBinding).tvName.text = getItem(position).name
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBinding =
        VillageItemBinding.inflate(inflater, parent, false)
}
