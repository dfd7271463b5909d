/*
 * Shows a master's order list. It holds hand-written view bindings for fragment_service, its top
 * bar and each order row, a view model that keeps the orders in a StateFlow, and an adapter that
 * renders them. MasterViewModel.refresh launches loadOrders in viewModelScope, and a successful
 * call replaces orderList. The adapter fills each row with the order number, the address and the
 * creation time.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.velreza.app.data.model.order.OrderDetail
import com.velreza.app.data.model.order.orderDetailDiff
import com.xrxxzx.xinranhuishou.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** fragment_service：顶栏、下拉刷新与订单列表。 */
class FragmentServiceBinding(
    private val rootView: View,
    val includeTop: IncludeTopBinding,
    val refreshLayout: SwipeRefreshLayout,
    val recyclerView: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentServiceBinding {
            // With a null parent, the layout's root loses its layout_ attributes until it is
            // attached. requireViewById throws IllegalArgumentException for any missing id, so a
            // layout change fails here rather than later.
            val view = inflater.inflate(R.layout.fragment_service, null, false)
            return FragmentServiceBinding(
                view,
                IncludeTopBinding(view.requireViewById(R.id.include_top)),
                view.requireViewById(R.id.refresh_layout),
                view.requireViewById(R.id.recycler_view)
            )
        }
    }
}

/** include_top：标题与右边的按钮。 */
class IncludeTopBinding(private val rootView: View) : ViewBinding {
    val title: TextView = rootView.requireViewById(R.id.title)
    val button: View = rootView.requireViewById(R.id.button)

    override fun getRoot() = rootView
}

/** 顶栏。 */
class TopViewHolder(val binding: IncludeTopBinding)

/** 回收员的订单：orderList 是后端给这位回收员的订单。 */
class MasterViewModel : BaseViewModel() {
    /**
     * Starts empty; StateFlow hands collectors only the latest value and skips assignments equal
     * to the current one.
     */
    val orderList = MutableStateFlow<List<OrderDetail>>(emptyList())

    suspend fun loadOrders() {
        ApiRepository.apiCall { masterOrders(UserSession.userId) }
            .onSuccess { orderList.value = it }
            .onFailure { orderList.value = orderList.value.toList() }
    }

    fun refresh() {
        // Each call starts a separate load, so overlapping refreshes can finish in any order and
        // the last successful one wins.
        viewModelScope.launch { loadOrders() }
    }
}

/** 回收员的订单列表：订单号、地址与下单时间；点一行交给 onItemClick。 */
class MasterAdapter : BaseBindingAdapter<OrderDetail>(orderDetailDiff) {
    /**
     * attachToRoot false gives the row RecyclerView's layout params without adding it to the
     * parent; RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBinding =
        ItemMasterOrderBinding(inflater.inflate(R.layout.item_master_order, parent, false))

    override fun onBindViewHolder(holder: ViewBinding, position: Int) {
        val order = getItem(position)
        // The cast holds because onCreateViewHolder returns only ItemMasterOrderBinding.
        holder as ItemMasterOrderBinding
        holder.tvOrderId.text = order.tran_no
        holder.tvLocation.text = order.address
        // create_time is treated as seconds. Multiplying by 1000L makes the product a Long, so
        // values above 2,147,483 cannot overflow Int; for example, 90 becomes 90000 milliseconds.
        holder.tvOrderTime.text = "下单时间：${DateFormats.dateTimeFormat.format(order.create_time * 1000L)}"
    }
}

/** item_master_order。 */
class ItemMasterOrderBinding(private val rootView: View) : ViewBinding {
    val tvOrderId: TextView = rootView.requireViewById(R.id.tv_order_id)
    val tvLocation: TextView = rootView.requireViewById(R.id.tv_location)
    val tvOrderTime: TextView = rootView.requireViewById(R.id.tv_order_time)

    override fun getRoot() = rootView
}
