/*
 * Base for fragments that show a message list: subclasses supply the view model, and its messages
 * LiveData feeds a MessageAdapter shown in rvList. initView sets up the list and observeData
 * subscribes to the view model, and both read binding, which ViewBindingDelegate provides. The bar
 * helpers and the adapter are lazy, so binding is only read for them when they are first used.
 */
package unnamed

import android.graphics.Rect
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreza.app.ext.ViewBindingDelegate
import com.velreza.app.ui.IncludeBottomBar

abstract class UserBaseFragment : BaseBindingFragment<FragmentUserBinding>() {
    /**
     * The binding comes from FragmentUserBinding.inflate, looked up by reflection; renaming that method
     * throws NoSuchMethodException when the fragment is created.
     */
    override val binding: FragmentUserBinding by ViewBindingDelegate(
        LifecycleProvider(this),
        LifecycleProvider(this, 1),
        BindingInflater(FragmentUserBinding::class.java.getMethod("inflate",
            LayoutInflater::class.java))
    )
    abstract fun getViewModel(): BaseMessageViewModel


    val includeBottomBar: IncludeBottomBar by lazy {
        IncludeBottomBar(
            this, binding.includeBottom
        )
    }

    val includeTopBar: TopBar by lazy {
        TopBar(binding.includeTop)
    }

    val messageAdapter: MessageAdapter by lazy {
        MessageAdapter(this)
    }

    override fun observeData() {
        // Observing with viewLifecycleOwner ties the subscription to the view rather than the
        // fragment, so updates stop when the view is destroyed.
        getViewModel().messages.observe(viewLifecycleOwner) { list ->
            messageAdapter.submitList(list)
        }
    }

    override fun initView() {
        binding.run {
            rvList.addDecorationOnce(TopOffsetDecorator)
            rvList.layoutManager = LinearLayoutManager(requireContext())
            // After each insertion the list smooth-scrolls toward the end of the inserted range,
            // so new messages come into view.
            messageAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    binding.rvList.smoothScrollToPosition(positionStart + itemCount)
                }
            })
            rvList.adapter = messageAdapter
        }
    }

    /**
     * Gives every item a 25dp top offset; the group flags and the position are ignored.
     */
    object TopOffsetDecorator :
        Function4<Boolean, Boolean, Int, Rect, Unit> {
        override fun invoke(isFirstGroup: Boolean, isLastGroup: Boolean, pos: Int, outRect: Rect) {
            outRect.top = 25.dp
        }
    }

    /** 通过反射调用 FragmentUserBinding.inflate(LayoutInflater) 创建绑定 */
    class BindingInflater(
        private val method: java.lang.reflect.Method
    ) : (LayoutInflater) -> FragmentUserBinding {
        override fun invoke(inflater: LayoutInflater): FragmentUserBinding {
            // The null receiver needs inflate to be static; any other return type fails the cast.
            return method.invoke(null, inflater) as FragmentUserBinding
        }
    }

}
