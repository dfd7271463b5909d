package unnamed

suspend fun FlowEmitter<Pair<Boolean, String>>.applyCancelAccount() {
    val flow = ApiRepository.request { cancelAccount() }
    flow.onSuccess {
        // Success emits an empty message; failure emits false with the error text.
        emit(true to "")
    }.onFailure { e ->
        emit(false to e.msg)
    }
}
