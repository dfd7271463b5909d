/*
 * Adapts the reflected static inflate method of FragmentBecomeMasterBinding into a function for
 * the binding delegate; the null receiver works because the method is static.
 */
package com.velreza.app.message

import android.view.LayoutInflater
import com.velreza.app.databinding.FragmentBecomeMasterBinding
import java.lang.reflect.Method

class BindingInflater(
    private val method: Method
) : Function1<LayoutInflater, FragmentBecomeMasterBinding> {

    override fun invoke(inflater: LayoutInflater): FragmentBecomeMasterBinding {
        return method.invoke(null, inflater) as FragmentBecomeMasterBinding
    }
}
