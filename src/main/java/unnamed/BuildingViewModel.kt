/*
 * Gives screens the community list and the building list of one chosen community. getCommunityInfo
 * returns a new LiveData that fetches once while observed. getBuildingInfo writes into a shared
 * MutableLiveData that observers keep watching. In both, a failed request emits nothing.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.velreza.app.data.model.localtion.BuildingList
import com.velreza.app.data.model.localtion.VillageList
import kotlinx.coroutines.launch

class BuildingViewModel: BaseViewModel() {
    @JvmField val mutableBuildings = MutableLiveData<List<BuildingList>>()
    /**
     * Same object as mutableBuildings, so observers of buildings see every list that
     * getBuildingInfo stores.
     */
    @JvmField val buildings: MutableLiveData<List<BuildingList>> = mutableBuildings

    // 选中的小区 id，变了就取它的楼号
    val buildingId = MutableLiveData<Int>()

    /** 小区列表，观察时向后端取一次 */
    fun getCommunityInfo() = liveData {
        // Emits only on success; on failure the returned LiveData never gets a value.
        ApiRepository.apiCall { getVillageCoroutine() }.onSuccess { list: List<VillageList> -> emit(list) }
    }

    /** 取小区 [villageId] 的楼号放进 buildings */
    fun getBuildingInfo(villageId: Int) = viewModelScope.launch {
        // Runs in viewModelScope, so clearing the ViewModel cancels the request; a failure leaves
        // the current buildings list unchanged.
        ApiRepository.apiCall { getBuilding(villageId) }.onSuccess { list: List<BuildingList> -> mutableBuildings.value = list }
    }


}
