/*
 * Lists villages by name in a RecyclerView, inflating VillageItemBinding items and diffing with
 * the village callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.velreza.app.data.model.localtion.VillageList

class VillageListAdapter : BaseBindingAdapter<VillageList>(DiffCallbacks.villageDiff)
{

    /**
     * The holder always comes from onCreateViewHolder below, so the cast to VillageItemBinding
     * holds.
     */
    override fun onBindViewHolder(holder: ViewBinding, position: Int)
    {
        (holder as VillageItemBinding).tvName.text = getItem(position).name
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBinding
    {
        return VillageItemBinding.inflate(inflater, parent, false)
    }
}
