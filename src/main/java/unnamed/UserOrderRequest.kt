/*
 * Holds userId and status and runs the userOrders call on whichever RemoteApi it is given.
 */
package unnamed

import com.velreza.app.data.model.order.OrderDetail
import com.velreza.app.func.net.http.bean.BaseResponse

/**
 * 请求用户的订单；status 为 null 时不按状态筛选。
 */
class UserOrderRequest(
    private val userId: Int,
    private val status: Int?
) : suspend (RemoteApi) -> BaseResponse<List<OrderDetail>> {
    override suspend fun invoke(api: RemoteApi) = api.userOrders(userId, status)
}
