/*
 * Loads the name and city choices, then submits an application. The result is a LiveData pair of
 * success and the server message on failure.
 */
package unnamed

import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 成为回收员：姓名与城市的可选列表由后端给出；申请的结果为（是否成功，失败时服务器的消息）。
 */
class BecomeMasterViewModel : BaseViewModel() {
    /**
     * Empty until loadLists succeeds. A failed load leaves the previous contents.
     */
    val nameList = mutableListOf<String>()
    val cityList = mutableListOf<String>()

    fun loadLists() {
        viewModelScope.launch {
            ApiRepository.apiCall { masterOptions() }.onSuccess { data ->
                nameList.clear()
                nameList += data.names
                cityList.clear()
                cityList += data.cities
            }
        }
    }

    /**
     * The liveData block starts when first observed. It emits exactly one pair, because exactly
     * one of onSuccess and onFailure runs.
     */
    fun applyMaster(idNumber: String, name: CharSequence, city: CharSequence) = liveData<Pair<Boolean, String?>> {
        ApiRepository.apiCall { applyMaster(idNumber, name.toString(), city.toString()) }
            .onSuccess { emit(true to null) }
            .onFailure { emit(false to it.msg) }
    }
}
