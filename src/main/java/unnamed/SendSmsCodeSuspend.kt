package unnamed

import kotlinx.coroutines.flow.flow

   // Emits (true, "") when the code was sent, else (false, error message).
   fun sendSmsCode(phoneNumber: String?) = flow {
        ApiRepository.apiCall {
            smsCodeRequest(phoneNumber)
        }.onSuccess {
            emit(Pair(true, ""))
        }.onFailure {
            emit(Pair(false, it.msg))
        }
    }
