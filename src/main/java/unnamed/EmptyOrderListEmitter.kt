/*
 * On any API failure, emits an empty order list into the LiveData scope and ignores the error
 * itself.
 */
package unnamed

import androidx.lifecycle.LiveDataScope
import com.velreza.app.data.model.order.OrderDetail

class EmptyOrderListEmitter(
    private val emitter: LiveDataScope<List<OrderDetail>>
) : suspend (ApiError) -> Unit {
    override suspend fun invoke(failure: ApiError) {
        emitter.emit(emptyList())
    }
}
