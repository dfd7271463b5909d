/*
 * Fills the main screen's drawer with the user's avatar, name, masked phone number and a menu
 * list, taking its binding, navigator and view model lazily from the host. It registers itself on
 * the owner's lifecycle when constructed and unregisters on destroy. bindUserInfo rebuilds the
 * menu and sets the session's current type from the user's role. refreshBecomeMasterItem later
 * swaps the second row to match that type.
 */
package com.velreza.app.main

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import coil.transform.CircleCropTransformation
import com.xrxxzx.xinranhuishou.R
import unnamed.DispatchClickListener
import unnamed.DrawerMenuClickListener
import unnamed.MainDrawBinding
import unnamed.MainHost
import unnamed.MainMenuAdapter
import unnamed.MainMenuItem
import androidx.navigation.NavController
import unnamed.MainViewModel
import unnamed.SharedClickListener
import unnamed.UserSession

/**
 * Drawer content of the main screen; observes the owner's lifecycle and removes itself on destroy.
 */
class MainDrawContent(
    val lifecycleOwner: LifecycleOwner,
    val host: MainHost
) : LifecycleEventObserver {

    /**
     * Lazy, so the host is only read on first use, not during construction.
     */
    val binding: MainDrawBinding by lazy { host.drawerItemBinding }
    val navigator: NavController by lazy { host.navigator }
    val viewModel: MainViewModel by lazy { host.viewModel }
    val context: Context by lazy { binding.root.context }
    val adapter: MainMenuAdapter by lazy { MainMenuAdapter() }
    /**
     * Cleared and refilled by bindUserInfo, and edited by index in refreshBecomeMasterItem.
     */
    val menuItems = mutableListOf<MainMenuItem>()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
        }
    }

    fun bindUserInfo() {
        binding.ivUserAvatar.load(UserSession.avatar) {
            crossfade(true)
            transformations(CircleCropTransformation())
            placeholder(R.drawable.headpic)
        }

        binding.tvUserName.text = UserSession.nickName
        // Requires at least 11 characters and keeps the first three and everything from index 7,
        // so 13812345678 becomes 138****5678.
        binding.tvUserPhone.text = if (UserSession.mobile.isNotEmpty() && UserSession.mobile.length >= 11) {
            UserSession.mobile.substring(0, 3) +
                    "****" +
                    UserSession.mobile.substring(7, UserSession.mobile.length)
        } else {
            ""
        }

        binding.ivArrow.setOnClickListener(SharedClickListener(this, 4))
        binding.ivUserAvatar.setOnClickListener(DispatchClickListener(this, 3))

        // 菜单
        menuItems.clear()
        menuItems.add(MainMenuItem(0, R.drawable.icon_my_order, R.string.main_draw_my_order))
        // When only one role check passes, index 1 holds that role's row; if both pass, both rows
        // are added and currentType ends as 2.
        if (UserSession.isUser()) {
            UserSession.currentType = 1
            menuItems.add(MainMenuItem(1, R.drawable.icon_become_master, R.string.main_draw_become_master))
        }
        if (UserSession.isMaster()) {
            UserSession.currentType = 2
            menuItems.add(MainMenuItem(2, R.drawable.icon_become_master, R.string.main_draw_to_user))
        }
        menuItems.add(MainMenuItem(3, R.drawable.icon_about_us, R.string.main_draw_about))

        binding.rvMenu.layoutManager = LinearLayoutManager(context)
        binding.rvMenu.adapter = adapter
        adapter.setItems(menuItems)
        adapter.listener = DrawerMenuClickListener(this)
    }

    companion object {
        /**
         * Replaces the second menu item according to the current user type
         */
        fun refreshBecomeMasterItem(content: MainDrawContent) {
            // Only types 1 and 2 replace the row, yet row 1 is notified either way; bindUserInfo
            // always leaves at least two items, so index 1 exists after it has run.
            when (UserSession.currentType) {
                1 -> content.menuItems[1] = MainMenuItem(1, R.drawable.icon_become_master, R.string.main_draw_become_master)
                2 -> content.menuItems[1] = MainMenuItem(2, R.drawable.icon_become_master, R.string.main_draw_to_user)
            }
            content.adapter.notifyItemChanged(1)
        }
    }
}
