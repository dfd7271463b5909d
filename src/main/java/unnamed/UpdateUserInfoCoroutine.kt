package unnamed

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Boolean>.updateUserInfo(id: String) {
    // Emits true on success and false on failure.
    ApiRepository.apiCall { fetchUserInfo(UserSession.userId, id) }.onSuccess {
        emit(true)
    }.onFailure {
        emit(false)
    }
}
