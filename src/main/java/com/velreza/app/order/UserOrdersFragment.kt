/*
 * Shows a back button over a tabbed pager of order lists, one page for each of the five status
 * codes in statusTabs. initView builds a fresh page fragment for each status and passes the status
 * in its arguments. It hands the list to OrderPagerAdapter with the child fragment manager, then
 * links the tabs to the pager through TabLayoutMediator. initData does nothing.
 */
package com.velreza.app.order

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayoutMediator
import com.velreza.app.ext.ViewBindingDelegate
import com.xrxxzx.xinranhuishou.R
import unnamed.BaseBindingFragment
import unnamed.StatusTabConfigurationStrategy
import unnamed.FragmentOrdersBinding
import unnamed.LifecycleProvider
import unnamed.OrderPageFragment
import unnamed.OrderPagerAdapter

class UserOrdersFragment : BaseBindingFragment<FragmentOrdersBinding>() {

    override val binding: FragmentOrdersBinding by ViewBindingDelegate(
        LifecycleProvider(this),
        LifecycleProvider(this, 1),
        BindingInflater(FragmentOrdersBinding::class.java.getMethod("inflate", LayoutInflater::class.java))
    )

    // 保存已创建的fragment实例
    private val fragments = mutableListOf<Fragment>()

    // 定义状态
    val statusTabs = arrayOf(
        1 to R.string.order_status_name_1,
        2 to R.string.order_status_name_2,
        3 to R.string.order_status_name_3,
        4 to R.string.order_status_name_4,
        5 to R.string.order_status_name_5
    )

    override fun initView() {

        binding.btnBack.setOnClickListener {
            // Returns to whichever destination opened this screen.
            findNavController().popBackStack()
        }

        // 循环创建fragment并传递状态参数；视图重建时先清掉上一次的
        fragments.clear()
        // The pair order fixes page order: status 1 is page 0 and status 5 is page 4; the string
        // resource is not used here.
        for ((status, _) in statusTabs) {
            val fragment = OrderPageFragment().apply {
                // Each page gets its status under the key "STATUS", so a page reading any other
                // key finds nothing.
                arguments = bundleOf("STATUS" to status)
            }
            fragments.add(fragment)
        }

        val adapter = OrderPagerAdapter(fragments, childFragmentManager, lifecycle)
        // 每次建视图都换一个新 adapter，旧 adapter 存下的分页状态还原不到它上面
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.adapter = adapter
        // Reports the inserted pages by position, 0 through fragments.size - 1, which is 0 through
        // 4 here.
        adapter.notifyItemRangeInserted(0, fragments.size)

        // Tab positions match pager positions, so tab 2 belongs to the status-3 page.
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager, StatusTabConfigurationStrategy(this@UserOrdersFragment)
        ).attach() // 绑定(必须执行)
    }

    override fun initData() {

    }
}
