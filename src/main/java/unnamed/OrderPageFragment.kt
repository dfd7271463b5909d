/*
 * Shows one page of the user's orders filtered by the STATUS argument. The view binding is
 * inflated reflectively. The RecyclerView gets a linear layout, item spacing and the
 * OrderListAdapter. observeStatus then loads orders through a liveData built from UserOrderLoader,
 * passing each emitted result to OrderListUpdater.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.velreza.app.ext.ViewBindingDelegate
import java.lang.reflect.Method
import java.util.Objects

class OrderPageFragment : BaseBindingFragment<ItemPageOrdersBinding>() {

    /**
     * Binding comes from reflectively invoking the static inflate(LayoutInflater) on the binding class.
     * let 写明类型，委托才找得到 getValue。
     */
    override val binding: ItemPageOrdersBinding by ItemPageOrdersBinding::class.java
        .getMethod("inflate", LayoutInflater::class.java)
        .let<Method, ViewBindingDelegate<ItemPageOrdersBinding>> { method ->
            ViewBindingDelegate(
                LifecycleProvider(this),
                LifecycleProvider(this, 1)
            ) { inflater ->
                val result = method.invoke(null, inflater)
                // Checks the reflective result before the cast, so a null from inflate fails with
                // this message rather than a bare cast error.
                Objects.requireNonNull(
                    result,
                    "null cannot be cast to non-null type com.velreza.app.databinding.ItemPageOrdersBinding"
                )
                result as ItemPageOrdersBinding
            }
        }

    private val orderViewModel by lazy { OrderViewModel() }

    val adapter by lazy { OrderListAdapter() }

    override fun observeStatus() {
        // Because getInt defaults to -1, a missing STATUS key yields -1. A null arguments bundle
        // yields null. Both cases show the error view and load nothing.
        val statusType = arguments?.getInt("STATUS", -1)

        if (statusType != null) {
            if (statusType == -1) {
                binding.tvError.setVisibility(View.VISIBLE)
            } else {
                binding.tvError.setVisibility(View.GONE)
                adapter.statusType = statusType
                Objects.requireNonNull(orderViewModel)
                // Each call builds a fresh liveData keyed by user id and status. Observing it with
                // viewLifecycleOwner stops updates once the fragment's view is destroyed.
                val data = liveData(block = UserOrderLoader(UserSession.userId.toInt(), statusType))
                val resultHandler = OrderListUpdater(this)
                data.observe(viewLifecycleOwner) {
                    resultHandler.invoke(it)
                }
            }
        } else {
            binding.tvError.setVisibility(View.VISIBLE)
        }
    }

    override fun setupRecyclerView() {
        binding.rvList.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.rvList.setAdapter(adapter)

        // Every item gets 12dp above it and only the last also gets 12dp below. For three items
        // that gives tops of 12, 12, 12 and a final bottom of 12.
        binding.rvList.addDecorationOnce { _, isLastItem, index, rect ->
            rect.top = DimensUtil.dp(12)
            if (isLastItem) {
                rect.bottom = DimensUtil.dp(12)
            }
        }

        adapter.onItemClick = { detail, _ ->
            detail.status
        }
    }

}
