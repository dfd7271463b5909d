/*
 * Binds the become-master screen by inflating fragment_become_master with no parent and requiring
 * all five children. A layout without one of these ids fails at inflate time. The ID-number input
 * is the EditText held as ratingWorkerNumber.
 */
package com.velreza.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.xrxxzx.xinranhuishou.R

/** fragment_become_master：返回、姓名、城市、身份证号与提交。 */
class FragmentBecomeMasterBinding(
    private val rootView: View,
    val ivBack: ImageView,
    val tvName: TextView,
    val tvCity: TextView,
    val tvApply: TextView,
    val ratingWorkerNumber: EditText
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Static so that viewBinding() can find inflate(LayoutInflater) by reflection on this
         * class; without it the lookup finds no such method.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentBecomeMasterBinding {
            val root = inflater.inflate(R.layout.fragment_become_master, null, false)
            return FragmentBecomeMasterBinding(
                root,
                root.requireViewById(R.id.iv_back),
                root.requireViewById(R.id.tv_name),
                root.requireViewById(R.id.tv_city),
                root.requireViewById(R.id.tv_apply),
                root.requireViewById(R.id.rating_worker_number)
            )
        }
    }
}
