/*
 * Shows a back button and a list of five about entries, and handles entry clicks by their numeric
 * id. populateItems submits the entries to a lazily created adapter, and setupViews attaches that
 * same adapter to the RecyclerView. Ids 1 and 2 open the web fragment with a url and a title. Id 3
 * resets the stored agreement and user state, then ends the process. Id 4 asks for account
 * cancellation and shows the result in a toast.
 */
package com.velreza.app.about

import android.os.Process
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.lifecycle.liveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.velreza.app.databinding.FragmentAboutBinding
import com.velreza.app.ext.ViewBindingDelegate
import com.xrxxzx.xinranhuishou.R
import kotlin.system.exitProcess
import unnamed.AboutAdapter
import unnamed.AboutItem
import unnamed.AgreeFlagStore
import unnamed.applyCancelAccount
import unnamed.BaseBindingFragment
import unnamed.BundleArgs
import unnamed.DimensUtil
import unnamed.EmptyViewModel
import unnamed.LifecycleProvider
import unnamed.ToastUtils
import unnamed.UserSession
import unnamed.addDecorationOnce

class AboutFragment : BaseBindingFragment<FragmentAboutBinding>() {
    override val binding: FragmentAboutBinding by run<ViewBindingDelegate<FragmentAboutBinding>> {
        // The binding is inflated through its static inflate method, looked up by name
        val method = FragmentAboutBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
        ViewBindingDelegate(LifecycleProvider(this), LifecycleProvider(this, 1)) {
            // invoke takes null as the receiver because the inflate method is static; renaming "inflate"
            // makes getMethod throw NoSuchMethodException.
            method.invoke(null, it) as FragmentAboutBinding
        }
    }

    /**
     * Lazy, so populateItems and setupViews share one instance and submitted items reach the list
     * on screen.
     */
    private val adapter: AboutAdapter by lazy {AboutAdapter()}
    override fun populateItems() {
        val list = mutableListOf<AboutItem>()
        // The ids here are the keys the click handler in setupViews switches on; id 0 has no
        // branch there, so tapping it does nothing.
        list.add(AboutItem(0, R.string.about_item_version,"1.0"))
        list.add(AboutItem(1, R.string.about_item_user_protocol, ""))
        list.add(AboutItem(2, R.string.about_item_private_protocol, ""))
        list.add(AboutItem(3, R.string.about_item_cancel_authorized, ""))
        list.add(AboutItem(4, R.string.about_item_cancel_account, ""))
        this.adapter.submitList(list)
    }

    override fun setupViews() {
        binding.btnBack.setOnClickListener { findNavController().navigateUp() }
        binding.rvItems.layoutManager = LinearLayoutManager(requireContext())
        // Puts 15 dp above every row except the first, e.g. three rows get top offsets 0, 15 dp
        // and 15 dp.
        binding.rvItems.addDecorationOnce{ isFirst, _, _, outRect->
            if (!isFirst) {
                outRect.top = DimensUtil.dp2px(15)
            }
        }
        binding.rvItems.adapter = adapter
        adapter.onItemClick = { item, _ ->
            when(item.id) {
                1 -> {
                    val title = getString(R.string.about_item_user_protocol)
                    // The url and title travel as bundle arguments; null means no extra navigation
                    // options.
                    findNavController().navigate(R.id.webFragment,
                        BundleArgs(
                            hashMapOf(
                                "url" to "https://hs.example/index/index/yonghuyinsi",
                                "title" to title
                            )
                        ).toBundle(), null)
                }
                2 -> {
                    val title = getString(R.string.about_item_private_protocol)
                    findNavController().navigate(R.id.webFragment, BundleArgs(
                        hashMapOf(
                            "url" to "https://hs.example/index/index/yinsi",
                            "title" to title
                        )
                    ).toBundle(), null)
                }
                3 -> {
                    // Clear the login state and terminate the app
                    AgreeFlagStore.agree = false
                    UserSession.clearUser()
                    requireActivity().finish()
                    Process.killProcess(Process.myPid())
                    exitProcess(0)
                }
                4 -> {
                    // Initializes the view model
                    viewModel
                    // The liveData block runs applyCancelAccount in a coroutine once observed, and
                    // observing with viewLifecycleOwner ends when the view is destroyed; each tap
                    // builds a new LiveData and observer.
                    liveData<Pair<Boolean, String>> { applyCancelAccount() }.observe(viewLifecycleOwner) {result->
                        if (result.first) {
                            ToastUtils.showInFragment(this, "申请已提交")
                        } else {
                            ToastUtils.showInFragment(this, result.second ?: "申请失败")
                        }
                    }
                }
            }
        }
    }
    /**
     * Created on first access and scoped to this fragment.
     */
    val viewModel by viewModels<EmptyViewModel>()
}
