package unnamed

import androidx.lifecycle.LiveDataScope

suspend fun LiveDataScope<Pair<Boolean, String>>.applyCancelAccount() {
    val flow = ApiRepository.apiCall { cancelAccount() }
    flow.onSuccess {
        // Success emits an empty message; failure emits false with the error text.
        emit(true to "")
    }.onFailure { e ->
        emit(false to e.msg)
    }
}
