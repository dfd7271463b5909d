/*
 * Implements MainHost by forwarding each navigation, drawer, view model and toast request to the
 * wrapped MainActivity.
 */
package com.velreza.app

import androidx.navigation.NavController
import unnamed.MainDrawBinding
import unnamed.MainHost
import unnamed.MainViewModel
import unnamed.ToastUtils

class MainDelegate(val activity: MainActivity) : MainHost {
    /**
     * Read from the activity on every access, never cached here.
     */
    override val navigator: NavController
        get() = activity.getNavController()

    override fun closeDrawer() {
       activity.binding.drawerLayout.closeDrawers()
    }

    override val drawerItemBinding: MainDrawBinding
        get() = activity.binding.includeMainDrawItem
    override val viewModel: MainViewModel
        get() = activity.viewModel

    override fun showToast(message: String) {
        ToastUtils.show(activity,message)
    }
}
