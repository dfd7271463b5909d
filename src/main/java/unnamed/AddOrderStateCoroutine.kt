/*
 * Wraps one message as a coroutine body, so launching it calls the view model's sendMessage inside
 * that coroutine. The scope argument is not used.
 */
package unnamed

import com.velreza.app.data.model.message.Message
import kotlinx.coroutines.CoroutineScope

/**
 * 在协程中将订单状态消息交给 [MasterMessageViewModel] 处理。
 * @param message [Message]
 */
class AddOrderStateCoroutine(
    private val viewModel: MasterMessageViewModel,
    private val message: Message
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.sendMessage(message)
    }
}
