package unnamed

import kotlin.jvm.internal.Lambda

class SelectNameHandler(
    val owner: AddressDialog
) : Lambda<Unit>(2), Function2<Int, String, Unit> {

    /**
     * p1 is the building id and p2 its name; both go to the text and the session.
     */
    override fun invoke(p1: Int, p2: String) {
        val selectedBuildingName = p2
        val selectedBuildingId = p1

        // show the selected name
        owner.binding.tvChooseLh.text = selectedBuildingName

        // store the selection in the user session
        UserSession.buildingId = selectedBuildingId
        UserSession.buildingName = selectedBuildingName
    }
}
