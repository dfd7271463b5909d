package unnamed

import com.velreza.app.data.model.localtion.BuildingList

class BuildingViewModel: BaseViewModel() {
    @JvmField val mutableBuildings = MutableLiveValue<List<BuildingList>>()
    /**
     * Same instance as mutableBuildings, exposed under a second name.
     */
    @JvmField val buildings: MutableLiveValue<List<BuildingList>> = mutableBuildings


}
