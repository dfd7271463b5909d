/*
 * Sends an avatar update for the current user id, then emits true on success or false on failure
 * into the collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Boolean>.updateUserInfo(avatar: String) {
    ApiRepository.apiCall { updateAvatar(UserSession.userId, avatar) }.onSuccess {
        emit(true)
    }.onFailure {
        emit(false)
    }
}
