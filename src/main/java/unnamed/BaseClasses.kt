/*
 * Base screens built on a ViewBinding. Activities set the root as content and call initViews then
 * setupNavigation. Fragments return the root as their view and then run fixed, empty-by-default
 * hooks in a set order. Subclasses override only the ones they need, relying on views being set up
 * before data is loaded and observed.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.flow

/**
 * 页面的基类：内容是 binding 的根视图，创建后依次 initViews、setupNavigation。
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    /**
     * Read once in onCreate, so it must be ready by then, for example through a lazy delegate.
     */
    abstract val binding: VB

    abstract fun initViews()

    abstract fun setupNavigation()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        // Navigation is set up after initViews, so it can use views prepared there.
        setupNavigation()
    }
}

/**
 * Fragment 的基类：视图是 binding 的根视图，创建后按名字的顺序调用各步：先建视图，再取数据，最后观察。
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {
    abstract val binding: VB

    open fun initView() {}

    open fun setupViews() {}

    open fun bindViews() {}

    open fun initListeners() {}

    open fun setupRecyclerView() {}

    open fun populateItems() {}

    open fun loadArguments() {}

    open fun observeData() {}

    open fun observeStatus() {}

    open fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 缓存的 binding 再次使用时，先从旧的父视图上取下
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        // The same root is returned on every call, so the fragment's view is that binding's root
        // each time.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks run in exactly this order. initData comes before observeData and
        // observeStatus.
        initView()
        setupViews()
        bindViews()
        initListeners()
        setupRecyclerView()
        populateItems()
        loadArguments()
        initData()
        observeData()
        observeStatus()
    }
}

/** 视图模型的基类。 */
open class BaseViewModel : ViewModel() {
    /** 把头像换成 avatar；LiveData 给出成功与否。 */
    fun updateUserInfo(avatar: String) = flow { updateUserInfo(avatar) }.asLiveData()
}
