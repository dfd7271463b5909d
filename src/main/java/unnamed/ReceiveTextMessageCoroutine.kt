package unnamed

import com.velreza.app.data.model.message.ReceiveTextMessage

/**
 * Adds a received text message with the sender's avatar to the view model.
 */
fun receiveTextMessage(viewModel: MasterMessageViewModel, content: String, avatar: String) {
    // The avatar is set before the message reaches the view model.
    ReceiveTextMessage(content).apply {
        this.avatar = avatar
    }.let { msg ->
        viewModel.addOrderStateMessage(msg)
    }
}
