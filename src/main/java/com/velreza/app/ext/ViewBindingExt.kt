/*
 * Reflects VB's static inflate(LayoutInflater) and calls it with a null receiver, which works only
 * when the binding declares inflate with @JvmStatic.
 */
package com.velreza.app.ext

import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import unnamed.LifecycleProvider

/**
 * Activity 或 Fragment 的 binding 委托：按类型反射静态的 inflate(LayoutInflater) 来创建。
 */
internal inline fun <reified VB : ViewBinding> LifecycleOwner.viewBinding() =
    ViewBindingDelegate(LifecycleProvider(this), LifecycleProvider(this, 1)) {
        // The lambda receives the inflater as it. The cast to VB is unchecked at run time because
        // of erasure.
        VB::class.java.getMethod("inflate", LayoutInflater::class.java).invoke(null, it) as VB
    }
