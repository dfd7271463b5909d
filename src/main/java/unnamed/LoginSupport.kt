/*
 * Builds a cold flow: each collection calls the login API once and emits one pair, true with an
 * empty message or false with the error's msg.
 */
package unnamed

import com.velreza.app.data.model.login.LoginResponse
import kotlinx.coroutines.flow.flow

/** 登录结果的回调：first 为成功，second 为失败消息。 */
typealias LoginCallback = (Pair<Boolean, String?>) -> Unit

/** 用手机号与验证码登录；成功时把 LoginResponse 存入 UserSession，并取上传凭证。 */
fun login(mobile: String, code: String) = flow {
    // Session fields are stored and UploadHelper.prepare finishes before the success pair is
    // emitted.
    ApiRepository.apiCall { login(mobile, code) }.onSuccess { response: LoginResponse ->
        UserSession.token = response.token
        UserSession.userId = response.id
        UserSession.userType = response.type
        UserSession.nickName = response.nickname
        UserSession.mobile = response.mobile
        UserSession.avatar = response.avatar
        UploadHelper.prepare()
        emit(Pair<Boolean, String?>(true, ""))
    }.onFailure {
        emit(Pair<Boolean, String?>(false, it.msg))
    }
}
