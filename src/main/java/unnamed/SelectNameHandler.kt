package unnamed

import kotlin.jvm.internal.Lambda

class SelectNameHandler(
    val owner: AddressDialog
) : Lambda<Unit>(2), Function2<Int, String, Unit> {

    /**
     * Both the building id and its name go to the text and the session.
     */
    override fun invoke(selectedBuildingId: Int, selectedBuildingName: String) {
        // show the selected name
        owner.binding.tvChooseLh.text = selectedBuildingName

        // store the selection in the user session
        UserSession.buildingId = selectedBuildingId
        UserSession.buildingName = selectedBuildingName
    }
}
