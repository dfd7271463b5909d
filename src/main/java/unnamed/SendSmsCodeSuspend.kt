package unnamed

import kotlinx.coroutines.flow.flow

   // Emits (true, "") when the code was sent, else (false, error message).
   fun smsCode(phoneNumber: String?) = flow {
        ApiRepository.apiCall {
            smsCodeRequest(phoneNumber)
        }.onSuccess {
            emit(Pair(true, ""))
        }.onFailure {
            // The throwable's message may be null, so the error text may be null.
            emit(Pair(false, it.msg))
        }
    }
