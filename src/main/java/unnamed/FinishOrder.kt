package unnamed

class FinishOrder(private val orderId: Int) : suspend (h50<Pair<Boolean, String>>) -> Unit {
    override suspend fun invoke(scope: h50<Pair<Boolean, String>>) {
        // Completes scope with true and an empty message on success, or false with the error's
        // message.
        ApiRepository.apiCall {
            finishOrderRequest(orderId)
        }
            .onSuccess {
                scope.b(true to "")
            }
            .onError {
                scope.b(false to it.message)
            }
    }

}
