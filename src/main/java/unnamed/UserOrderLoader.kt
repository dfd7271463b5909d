package unnamed

import com.velreza.app.data.model.order.OrderDetail

/**
 * 请求用户订单，成功时发出订单列表，失败时发出空列表。
 */
class UserOrderLoader(
    private val userId: Int
) : suspend (FlowEmitter<List<OrderDetail>>) -> Unit {
    /**
     * Success emits the order list, and failure emits an empty list, so the flow gets a list
     * either way.
     */
    override suspend fun invoke(emit: FlowEmitter<List<OrderDetail>>) {
        val result = OrderRepository.apiCall(block = UserOrderRequest(userId, null))
        result.collect(OrderListCollector(emit))
            .onFailure(EmptyOrderListEmitter(emit))
    }
}
