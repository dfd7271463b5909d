package unnamed

class DataListConsumer(
    val owner: AddressDialog
) : (List<*>) -> Unit {

    /**
     * Replaces the items of the building popup's adapterB with the received list.
     */
    override fun invoke(value: List<*>) {
        owner.buildingPopup.adapterB.setList(value)
    }
}
