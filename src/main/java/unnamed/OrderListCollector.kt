/*
 * Emits each received order list unchanged into its LiveData scope; it is the success handler of
 * UserOrderLoader.
 */
package unnamed

import androidx.lifecycle.LiveDataScope
import com.velreza.app.data.model.order.OrderDetail

class OrderListCollector(
    private val emitter: LiveDataScope<List<OrderDetail>>
) : suspend (List<OrderDetail>) -> Unit {
    override suspend fun invoke(list: List<OrderDetail>) {
        emitter.emit(list)
    }
}
