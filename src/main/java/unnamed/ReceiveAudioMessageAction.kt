/*
 * Suspend action that creates a ReceiveAudioMessage, fills in url, time and avatar from its
 * constructor, and hands it to MasterMessageViewModel.sendMessage.
 */
package unnamed

import com.velreza.app.data.model.message.ReceiveAudioMessage
import kotlinx.coroutines.CoroutineScope

class ReceiveAudioMessageAction(
    val viewModel: MasterMessageViewModel,
    val url: String,
    val time: Long,
    val avatar: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val message = ReceiveAudioMessage("")
        message.url = url
        message.time = time
        message.avatar = avatar
        viewModel.sendMessage(message)
    }
}
