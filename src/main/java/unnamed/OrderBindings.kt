/*
 * Hand-written view bindings for the orders screen, one of its pages and one order row. The first
 * two inflate their own layout and find views with requireViewById, while the row binding takes
 * views already found.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.xrxxzx.xinranhuishou.R

/** fragment_orders：返回、状态标签与分页。 */
class FragmentOrdersBinding(
    private val rootView: View,
    val btnBack: View,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentOrdersBinding {
            // The root is inflated with no parent, so its layout_ attributes apply only once a
            // container attaches it.
            val root = inflater.inflate(R.layout.fragment_orders, null, false)
            // A missing id throws IllegalArgumentException now, not on first use.
            return FragmentOrdersBinding(
                root,
                root.requireViewById(R.id.btn_back),
                root.requireViewById(R.id.tab_layout),
                root.requireViewById(R.id.view_pager)
            )
        }
    }
}

/** item_page_orders：一页订单列表与错误提示。 */
class ItemPageOrdersBinding(
    private val rootView: View,
    val tvError: TextView,
    val rvList: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemPageOrdersBinding {
            val root = inflater.inflate(R.layout.item_page_orders, null, false)
            // Same no-parent inflation; both views must exist in item_page_orders.
            return ItemPageOrdersBinding(root, root.requireViewById(R.id.tv_error), root.requireViewById(R.id.rv_list))
        }
    }
}

/** item_order_list：地址、金额、订单号、下单时间与状态。 */
class ItemOrderListBinding(
    private val rootView: ConstraintLayout,
    val tvLocation: TextView,
    val tvMoney: TextView,
    val tvOrderId: TextView,
    val tvOrderTime: TextView,
    val tvStatus: TextView
) : ViewBinding {
    /**
     * getRoot returns the ConstraintLayout type, so callers need no cast.
     */
    override fun getRoot() = rootView
}
