/*
 * Calls finishOrderRequest for orderId through ApiRepository.apiCall and emits (true, "") on
 * success or (false, the failure's msg) on failure.
 */
package unnamed

import androidx.lifecycle.LiveDataScope

class FinishOrder(private val orderId: Int) : suspend (LiveDataScope<Pair<Boolean, String>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Pair<Boolean, String>>) {
        ApiRepository.apiCall {
            finishOrderRequest(orderId)
        }
            .onSuccess {
                scope.emit(true to "")
            }
            .onFailure {
                scope.emit(false to it.msg)
            }
    }

}
