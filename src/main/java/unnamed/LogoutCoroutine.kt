/*
 * Cold flow: every collection clears user and location, then emits true.
 */
package unnamed

import kotlinx.coroutines.flow.flow

fun logout() = flow {
        UserSession.clearUser()
        UserSession.clearLocation()
        emit(true)
    }
