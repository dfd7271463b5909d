/*
 * Shows a swipe-to-refresh list of orders and a top bar titled with the accepting-orders text, a
 * trailing icon and a button that opens the activity's end drawer. In initData, each list the view
 * model's orderList flow emits goes to the adapter, and each emission also stops the refresh
 * spinner. The swipe gesture calls viewModel.refresh(), and tapping an order opens the message
 * screen with that order's id.
 */
package com.velreza.app.master

import android.view.LayoutInflater
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.velreza.app.MainActivity
import com.velreza.app.ext.ViewBindingDelegate
import com.xrxxzx.xinranhuishou.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.BaseBindingFragment
import unnamed.FragmentServiceBinding
import unnamed.LifecycleProvider
import unnamed.MasterAdapter
import unnamed.MasterViewModel
import unnamed.TopViewHolder
import unnamed.dp

class MasterMainFragment : BaseBindingFragment<FragmentServiceBinding>() {
    private val viewModel: MasterViewModel by viewModels()
    override val binding: FragmentServiceBinding by ViewBindingDelegate(
        LifecycleProvider(this),
        LifecycleProvider(this, 1),
        // Inflates the binding through its static inflate method, looked up reflectively.
        FragmentServiceBinding::class.java.getMethod("inflate", LayoutInflater::class.java).let { inflate ->
            { inflater: LayoutInflater -> inflate.invoke(null, inflater) as FragmentServiceBinding }
        }
    )
    /**
     * Created on first access, so it wraps the includeTop of the binding that exists at that
     * moment.
     */
    private val topHolder: TopViewHolder by lazy { TopViewHolder(binding.includeTop) }
    private val adapter: MasterAdapter by lazy { MasterAdapter() }
    override fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view exists, and collectLatest drops a list still
            // being handled when a newer one arrives.
            viewModel.orderList.collectLatest {
                binding.refreshLayout.isRefreshing = false
                adapter.submitList(it)
            }
        }
        // Runs in the view model's scope, so the load is not cancelled when this fragment's view
        // is destroyed.
        viewModel.viewModelScope.launch {
            viewModel.loadOrders()
        }
    }

    override fun initView() {
        val context = requireContext()
        topHolder.binding.title.setText(R.string.main_accepting_orders)
        // Clearing first means the title has no icon when the drawable lookup returns null.
        topHolder.binding.title.setCompoundDrawables(null, null, null, null)
        ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.main_title_order_icon,
            context.theme
        )?.let {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is set here.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            topHolder.binding.title.compoundDrawablePadding = 10.dp
            topHolder.binding.title.setCompoundDrawables(null, null, it, null)
        }
        topHolder.binding.button.setOnClickListener {
            (requireActivity() as? MainActivity)?.openEndDrawer()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The destination gets the order's id under the key "orderId".
        adapter.onItemClick = { item, _ ->
            findNavController().navigate(R.id.masterMessageFragment, bundleOf("orderId" to item.id))
        }
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
    }

}
