/*
 * Shows orders in a RecyclerView through a diff-based binding adapter. The create step inflates
 * the item layout and builds an ItemOrderListBinding by looking up each required child view,
 * failing with the name of the first missing one. The bind step casts the holder back to that
 * binding and fills in order id, address and creation time. It hides the amount, and the
 * adapter-wide statusType chooses one shared status label for every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.velreza.app.data.model.order.OrderDetail
import com.velreza.app.data.model.order.orderDetailDiff
import com.xrxxzx.xinranhuishou.R

/**
 * 订单列表适配器
 * 
 * 用于显示订单列表的 RecyclerView 适配器
 * 支持根据订单状态切换显示的状态文本
 */
class OrderListAdapter(
    /** 订单状态类型 */
    var statusType: Int = -1
) : BaseBindingAdapter<OrderDetail>(orderDetailDiff) {

    /**
     * 绑定列表项数据
     * 
     * @param holder 列表项的视图绑定
     * @param position 列表项位置
     */
    override fun onBindViewHolder(holder: ViewBinding, position: Int) {
        // The cast holds because every holder comes from onCreateViewHolder below, which always
        // returns an ItemOrderListBinding.
        val item = holder as ItemOrderListBinding
        val data = getItem(position)
        // create_time is in seconds and is multiplied by 1000 to give the milliseconds the
        // formatter expects, e.g. 60 becomes 60000.
        item.apply {
            // 显示订单 ID
            tvOrderId.text = "订单号：${data.id}"
            
            // 显示地址信息
            tvLocation.text = data.address
            
            // 隐藏金额字段
            tvMoney.visibility = View.GONE
            
            // 显示格式化的下单时间
            tvOrderTime.text = "下单时间：${DateFormats.dateTimeFormat.format(data.create_time * 1000L)}"
            
            // 根据状态类型显示对应的状态文本
            when (statusType) {
                // Only types 1 to 5 set a label; any other value, including the default -1, leaves
                // tvStatus's text as it was.
                1 -> tvStatus.setText(R.string.order_status_name_1)
                2 -> tvStatus.setText(R.string.order_status_name_2)
                3 -> tvStatus.setText(R.string.order_status_name_3)
                4 -> tvStatus.setText(R.string.order_status_name_4)
                5 -> tvStatus.setText(R.string.order_status_name_5)
            }
        }
    }

    /**
     * 创建列表项的视图绑定
     * 
     * @param inflater 布局填充器
     * @param parent 父 ViewGroup
     * @return ViewBinding 实例
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        // attachToRoot is false so that the RecyclerView attaches the item view itself.
        val view = inflater.inflate(R.layout.item_order_list, parent, false)
        // 记录正在查找的视图 ID，缺失时用于报错
        var id = R.id.tv_location
        // id is updated before each lookup, so on failure it names the first missing view.
        // view_line is only checked for presence and is not passed into the binding.
        val tvLocation = ViewBindings.findChildViewById<TextView>(view, id)
        if (tvLocation != null) {
            id = R.id.tv_money
            val tvMoney = ViewBindings.findChildViewById<TextView>(view, id)
            if (tvMoney != null) {
                id = R.id.tv_order_id
                val tvOrderId = ViewBindings.findChildViewById<TextView>(view, id)
                if (tvOrderId != null) {
                    id = R.id.tv_order_time
                    val tvOrderTime = ViewBindings.findChildViewById<TextView>(view, id)
                    if (tvOrderTime != null) {
                        id = R.id.tv_status
                        val tvStatus = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvStatus != null) {
                            id = R.id.view_line
                            if (ViewBindings.findChildViewById<View>(view, id) != null) {
                                // The item layout's root is assumed to be a ConstraintLayout; any
                                // other root type throws ClassCastException here.
                                return ItemOrderListBinding(
                                    view as ConstraintLayout,
                                    tvLocation,
                                    tvMoney,
                                    tvOrderId,
                                    tvOrderTime,
                                    tvStatus
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reaching this point means one lookup returned null, and id still holds that view's ID.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
