/*
 * Reacts to a login result in the login fragment. On success it refreshes the drawer's user info,
 * shows a toast, pops the login screen and navigates by user type. On failure it shows the
 * returned message, or a default one.
 */
package unnamed

import androidx.navigation.fragment.findNavController
import com.velreza.app.MainActivity
import com.velreza.app.login.LoginFragment
import com.xrxxzx.xinranhuishou.R

class LoginResultHandler(@JvmField val fragment: LoginFragment) : (Pair<Boolean, String?>) -> Unit {

    override fun invoke(result: Pair<Boolean, String?>) {
        if (result.first) {
            (fragment.requireActivity() as? MainActivity)?.drawContent?.bindUserInfo()
            
            ToastUtils.show(fragment, "登录成功")
            // Pops before navigating, so the login screen leaves the back stack and Back does not
            // return to it.
            fragment.findNavController().popBackStack()
            // userType 1 opens the user message screen and 2 opens the master main screen.
            if (UserSession.isUser()) {
                fragment.findNavController().navigate(R.id.userMessageFragment, null, null)
            } else if (UserSession.isMaster()) {
                fragment.findNavController().navigate(R.id.masterMainFragment, null, null)
            } else {
                // Any other type, such as 0 after clearUser, falls back to the user message
                // screen.
                fragment.findNavController().navigate(R.id.userMessageFragment, null, null)
            }
        } else {
            ToastUtils.show(fragment, result.second ?: "登录失败")
        }
    }
}
