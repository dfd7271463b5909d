/*
 * Chooses where the app goes from the splash screen once an app-level condition holds. initData
 * builds a routing callback and checks the first event in AppEventCenter's registry. If that
 * event's condition already holds, routing runs at once. Otherwise the callback is queued on the
 * event and tied to the view lifecycle to wait. Routing reads UserSession: a visitor who is not
 * logged in goes to login, and a logged-in one goes to the user or master screen.
 */
package com.velreza.app.splash

import android.view.LayoutInflater
import androidx.navigation.fragment.findNavController
import com.velreza.app.ext.ViewBindingDelegate
import com.xrxxzx.xinranhuishou.R
import unnamed.AppEventCenter
import unnamed.BaseBindingFragment
import unnamed.CallbackLifecycleObserver
import unnamed.ConditionEvent
import unnamed.FragmentSplashBinding
import unnamed.LifecycleProvider
import unnamed.UserSession
import androidx.viewbinding.ViewBinding

class SplashFragment : BaseBindingFragment<ViewBinding>() {
    override val binding: ViewBinding by ViewBindingDelegate(
        LifecycleProvider(this),
        LifecycleProvider(this, 1),
        BindingInflater(FragmentSplashBinding::class.java.getMethod("inflate", LayoutInflater::class.java))
    )

    override fun initView() {

    }

    override fun initData() {
        // Captured here so the waiting observer below is bound to the view lifecycle, not the
        // fragment's own.
        val owner = viewLifecycleOwner
        // Called with false this does nothing; only true leads to navigation, and only while the
        // splash is still shown (a push opened at start may already have gone on).
        val onAppOpen: (Boolean) -> Unit = {
            if (it && findNavController().currentDestination?.id == R.id.splashFragment) {
                // 检查登录状态
                if (!UserSession.isLoggedIn()) {
                    // A logged-out session never reaches the role checks below.
                    findNavController().navigate(R.id.loginFragment)
                } else {
                    when {
                        // isUser is tested first, so a session for which both isUser and isMaster
                        // are true goes to the user message screen.
                        UserSession.isUser() -> {
                            findNavController().navigate(R.id.userMessageFragment)
                        }
                        UserSession.isMaster() ->{
                            findNavController().navigate(R.id.masterMainFragment)
                        }
                        else -> {
                            // Any other role falls back to the same screen as a user.
                            findNavController().navigate(R.id.userMessageFragment)
                        }
                    }
                }
            }
        }
        // 条件已满足时立即回调，否则加入回调列表等待
        val event = AppEventCenter.registry().events[0] as? ConditionEvent
        // If the first event is not a ConditionEvent, the cast yields null and the splash never
        // navigates from here.
        if (event != null) {
            if (event.condition()) {
                onAppOpen(true)
            } else {
                // The same callback is later invoked by the event with true or false, and the
                // destination check inside it keeps a late call harmless.
                event.callbacks.add(onAppOpen)
                owner.lifecycle.addObserver(CallbackLifecycleObserver(event, onAppOpen, 1))
            }
        }
    }
}
