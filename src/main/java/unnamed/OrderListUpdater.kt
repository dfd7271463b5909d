/*
 * Reads fragment.adapter on each call and submits the list to whatever adapter the page holds at
 * that moment.
 */
package unnamed

import com.velreza.app.data.model.order.OrderDetail

/** 把加载到的订单交给页面的列表。 */
class OrderListUpdater(private val fragment: OrderPageFragment) : (List<OrderDetail>) -> Unit {
    override fun invoke(list: List<OrderDetail>) = fragment.adapter.submitList(list)
}
