package com.velreza.app.splash

import android.view.LayoutInflater
import unnamed.FragmentSplashBinding
import java.lang.reflect.Method

/**
 * Calls the static method inflate(LayoutInflater) by reflection; the null receiver only works because inflate
 * is static.
 */
class BindingInflater(private val method: Method) : (LayoutInflater) -> FragmentSplashBinding {
    override fun invoke(inflater: LayoutInflater): FragmentSplashBinding {
        return method.invoke(null, inflater) as FragmentSplashBinding
    }
}
