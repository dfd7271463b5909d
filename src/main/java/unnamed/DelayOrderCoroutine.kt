package unnamed

import androidx.lifecycle.LiveDataScope
import com.velreza.app.data.model.order.ApplyDelay

/**
 * Requests the order delay and emits the delay value with the returned message on success,
 * or `null` with the error message on failure.
 */
suspend fun delayOrderCoroutine(scope: LiveDataScope<Pair<Int?, String>>, orderId: Int, delayValue: Int) {
    // A null first value marks failure; the message is passed through in both cases.
    ApiRepository.apiCall { applyDelay(orderId, delayValue) }
        .onSuccess { _: ApplyDelay, message: String ->
            scope.emit(delayValue to message)
        }
        .onFailure { error ->
            scope.emit(null to error.msg)
        }
}
