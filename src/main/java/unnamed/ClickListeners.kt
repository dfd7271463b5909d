/*
 * Holds two click dispatchers that choose what a click does from an action number. They cast the
 * held target to the screen each action needs, and an unlisted number does nothing. The login
 * actions check their inputs first and toast when one is empty. Network calls are collected in the
 * fragment view's lifecycle scope, so collection is cancelled when that view is destroyed.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.velreza.app.login.LoginFragment
import com.velreza.app.main.MainDrawContent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * 点击监听：持有目标与选择动作的编号。0：一键登录，1：用户协议，3：获取验证码，4：关闭抽屉。
 */
class SharedClickListener(private val target: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // 没有可用的一键登录服务，请用户改用验证码登录
            0 -> ToastUtils.show(target as LoginFragment, "本机号码一键登录暂不可用，请使用验证码登录")
            // Reuses ActionClickListener's action 3 with the fragment's activity, so the agreement
            // page opens the same way from both places.
            1 -> ActionClickListener((target as LoginFragment).requireActivity(), 3).onClick(v)
            3 -> {
                val fragment = target as LoginFragment
                // Trimmed, so input of only spaces counts as empty.
                val phone = fragment.binding.etPhone.text.toString().trim()
                if (phone.isEmpty()) {
                    ToastUtils.show(fragment, "请输入手机号")
                    return
                }
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // first marks success. On failure the second value is shown as the toast text.
                    sendSmsCode(phone).collect { ToastUtils.show(fragment, if (it.first) "验证码已发送" else it.second) }
                }
            }
            // The host is reached through the drawer content.
            4 -> (target as MainDrawContent).host.closeDrawer()
        }
    }
}

/**
 * 点击监听：持有目标与选择动作的编号。2：登录，3：从相册选头像。
 */
class DispatchClickListener(private val target: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            2 -> {
                val fragment = target as LoginFragment
                val phone = fragment.binding.etPhone.text.toString().trim()
                val code = fragment.binding.etCode.text.toString().trim()
                // An empty phone is reported first. For example, both fields empty shows only the
                // phone prompt.
                if (phone.isEmpty() || code.isEmpty()) {
                    ToastUtils.show(fragment, if (phone.isEmpty()) "请输入手机号" else "请输入验证码")
                    return
                }
                // One handler is made per click and gets every value the login flow emits.
                val handler = LoginResultHandler(fragment)
                fragment.viewLifecycleOwner.lifecycleScope.launch { login(phone, code).collect { handler(it) } }
            }
            3 -> {
                val content = target as MainDrawContent
                // Opens the gallery for images only and allows one pick. The result goes to
                // AvatarPickCallback with the drawer content.
                PictureSelector.create(content.context).openGallery(SelectMimeType.ofImage())
                    .setImageEngine(CoilImageEngine)
                    .setMaxSelectNum(1)
                    .forResult(AvatarPickCallback(content))
            }
        }
    }
}
