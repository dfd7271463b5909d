package unnamed

import com.velreza.app.data.model.message.ReceiveTextMessage

/**
 * 在协程中将订单状态消息交给 [MasterMessageViewModel] 处理。
 * @param message [ReceiveTextMessage]
 */
class AddOrderStateCoroutine(
    private val viewModel: MasterMessageViewModel,
    private val message: ReceiveTextMessage
) : suspend (ComponentHolder) -> Unit {
    /**
     * The scope argument is unused. This only forwards the message to the view model.
     */
    override suspend fun invoke(scope: ComponentHolder) {
        viewModel.handleOrderState(message)
    }
}
