/*
 * Returns a cold flow that sends the arrival request each time it is collected and emits true with
 * empty text on success, or false with the error's message on failure.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun confirmArrive(arrivalId: Int): Flow<Pair<Boolean, String>> = flow {
    ApiRepository.apiCall {
        arrivalRequest(arrivalId)
    }.onSuccess {
        emit(true to "")
    }.onFailure { error ->
        emit(false to error.msg)
    }
}
