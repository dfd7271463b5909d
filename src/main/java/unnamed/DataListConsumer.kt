package unnamed

import com.velreza.app.data.model.localtion.BuildingList

class DataListConsumer(
    val owner: AddressDialog
) : (List<*>) -> Unit {

    /**
     * Replaces the items of the building popup's adapterB with the received list.
     */
    override fun invoke(value: List<*>) {
        owner.buildingPopup.optionAdapter.setItems(value.filterIsInstance<BuildingList>())
    }
}
