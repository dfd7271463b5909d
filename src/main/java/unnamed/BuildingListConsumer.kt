package unnamed

import com.velreza.app.data.model.localtion.BuildingList

class BuildingListConsumer(
    val owner: AddressDialog
) : (List<*>) -> Unit {

    /**
     * Replaces the items of the building popup's buildingAdapter with the received list.
     */
    override fun invoke(value: List<*>) {
        owner.buildingPopup.buildingAdapter.setItems(value.filterIsInstance<BuildingList>())
    }
}
