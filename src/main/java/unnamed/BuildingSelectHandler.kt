/*
 * Handles a building pick in the address dialog. It posts the building's name and id as a fragment
 * result under the building request key, then dismisses the dialog. position is unused.
 */
package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.velreza.app.data.model.localtion.BuildingList

class BuildingSelectHandler(private val dialog: AddressDialog) : Function2<BuildingList, Int, Unit> {
    override fun invoke(data: BuildingList, position: Int) {
        dialog.setFragmentResult(
            "location_select_type_building", bundleOf(
                "location_select_bundle_select_name" to data.name,
                "location_select_bundle_select_id" to data.id
            )
        )
        dialog.dismiss()
    }
}
