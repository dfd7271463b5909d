/*
 * Binds the login screen: the phone and code inputs, plus four TextViews used as buttons.
 * Inflation uses no parent, and each child is required by id.
 */
package com.velreza.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.xrxxzx.xinranhuishou.R

/** fragment_login：手机号、验证码与四个按钮。 */
class FragmentLoginBinding(
    private val rootView: View,
    val etPhone: EditText,
    val etCode: EditText,
    val btnSmsLogin: TextView,
    val btnLogin: TextView,
    val btnQuickLogin: TextView,
    val btnAgreement: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Must stay static: viewBinding() reflects on this class for inflate(LayoutInflater) and
         * calls it with a null receiver.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentLoginBinding {
            val view = inflater.inflate(R.layout.fragment_login, null, false)
            return FragmentLoginBinding(
                view,
                view.requireViewById(R.id.et_phone),
                view.requireViewById(R.id.et_code),
                view.requireViewById(R.id.btn_sms_login),
                view.requireViewById(R.id.btn_login),
                view.requireViewById(R.id.btn_quick_login),
                view.requireViewById(R.id.btn_agreement)
            )
        }
    }
}
