package com.velreza.app.login

import android.view.LayoutInflater
import java.lang.reflect.Method
import androidx.fragment.app.viewModels
import com.velreza.app.databinding.FragmentLoginBinding
import com.velreza.app.ext.ViewBindingDelegate
import unnamed.BaseBindingFragment
import unnamed.CacheEntry
import unnamed.DispatchClickListener
import unnamed.LifecycleProvider
import unnamed.LoginCallback
import unnamed.SharedClickListener

/**
 * 登录界面
 */
class LoginFragment : BaseBindingFragment<FragmentLoginBinding>() {

    // The binding's static inflate method is looked up by reflection and invoked with the inflater
    override val binding: FragmentLoginBinding by FragmentLoginBinding::class.java
        .getMethod("inflate", LayoutInflater::class.java)
        .let<Method, ViewBindingDelegate<FragmentLoginBinding>> { method ->
            ViewBindingDelegate(LifecycleProvider(this), LifecycleProvider(this, 1)) { inflater: LayoutInflater ->
                method.invoke(null, inflater) as FragmentLoginBinding
            }
        }

    /**
     * Each button gets a listener holding this fragment and an int that selects its action;
     * SharedClickListener serves three buttons here, told apart by 0, 1 and 3.
     */
    override fun initListeners() {

        binding.btnQuickLogin.setOnClickListener(SharedClickListener(this, 0))

        binding.btnSmsLogin.setOnClickListener(SharedClickListener(this, 3))

        binding.btnLogin.setOnClickListener(DispatchClickListener(this, 2))

        binding.btnAgreement.setOnClickListener(SharedClickListener(this, 1))
    }

    override fun initData() {
    }

    /**
     * Stays null until assigned from elsewhere.
     */
    var pendingCallback: LoginCallback? = null

    /**
     * Scoped to this fragment and created on first access.
     */
    val viewModel: CacheEntry by viewModels()
}
