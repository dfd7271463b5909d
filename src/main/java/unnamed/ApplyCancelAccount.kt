/*
 * Asks the API to cancel the account, then emits true with an empty message on success, or false
 * with the error's message on failure.
 */
package unnamed

import androidx.lifecycle.LiveDataScope

suspend fun LiveDataScope<Pair<Boolean, String>>.applyCancelAccount() {
    ApiRepository.apiCall { cancelAccount() }.onSuccess {
        emit(true to "")
    }.onFailure { e ->
        emit(false to e.msg)
    }
}
