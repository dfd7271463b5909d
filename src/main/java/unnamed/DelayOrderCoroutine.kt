package unnamed

import androidx.lifecycle.LiveDataScope
import com.velreza.app.data.model.order.ApplyDelay

/**
 * Sends the user's answer to a delay request and emits the answer with the returned message on success,
 * or `null` with the error message on failure.
 */
suspend fun delayOrderCoroutine(scope: LiveDataScope<Pair<Int?, String>>, orderId: Int, delayValue: Int) {
    // A null first value marks failure; the message is passed through in both cases.
    ApiRepository.apiCall { confirmDelay(orderId, delayValue) }
        .onSuccess { _: ApplyDelay, message: String ->
            scope.emit(delayValue to message)
        }
        .onFailure { error ->
            scope.emit(null to error.msg)
        }
}
