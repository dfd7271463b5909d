package com.velreza.app.order

import android.view.LayoutInflater
import unnamed.FragmentOrdersBinding
import java.lang.reflect.Method

/**
 * Calls the static method inflate(LayoutInflater) by reflection; the null receiver only works because inflate
 * is static.
 */
class BindingInflater(private val method: Method) : (LayoutInflater) -> FragmentOrdersBinding {
    override fun invoke(inflater: LayoutInflater): FragmentOrdersBinding {
        return method.invoke(null, inflater) as FragmentOrdersBinding
    }
}
