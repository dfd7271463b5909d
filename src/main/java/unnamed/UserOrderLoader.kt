/*
 * Serves as a LiveData builder block. The UserOrderRequest block goes through
 * ApiRepository.apiCall, and both the success and failure handlers emit through the same LiveData
 * scope.
 */
package unnamed

import androidx.lifecycle.LiveDataScope
import com.velreza.app.data.model.order.OrderDetail

/**
 * 按状态请求用户订单，成功时发出订单列表，失败时发出空列表。
 */
class UserOrderLoader(
    private val userId: Int,
    private val status: Int
) : suspend (LiveDataScope<List<OrderDetail>>) -> Unit {
    override suspend fun invoke(emit: LiveDataScope<List<OrderDetail>>) {
        ApiRepository.apiCall(block = UserOrderRequest(userId, status))
            .onSuccess(OrderListCollector(emit))
            .onFailure(EmptyOrderListEmitter(emit))
    }
}
