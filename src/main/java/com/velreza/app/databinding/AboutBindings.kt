/*
 * Builds the about screen's views by hand. Each companion inflate loads a layout and fetches every
 * named child with requireViewById, so a layout missing one of these ids throws right away. It
 * never hands back a null. The screen binding inflates with no parent. The row binding inflates
 * against the RecyclerView parent without attaching, so the row gets that parent's layout params
 * and the adapter attaches it.
 */
package com.velreza.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.xrxxzx.xinranhuishou.R

/** fragment_about：返回按钮与各行的列表。 */
class FragmentAboutBinding(
    private val rootView: View,
    val btnBack: ImageView,
    val rvItems: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentAboutBinding {
            val root = inflater.inflate(R.layout.fragment_about, null, false)
            return FragmentAboutBinding(root, root.requireViewById(R.id.btn_back), root.requireViewById(R.id.rv_items))
        }
    }
}

/** item_about：一行的名称与值。 */
class ItemAboutBinding(
    private val rootView: View,
    val tvTitle: TextView,
    val tvValue: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ItemAboutBinding {
            val root = inflater.inflate(R.layout.item_about, parent, false)
            return ItemAboutBinding(root, root.requireViewById(R.id.tv_title), root.requireViewById(R.id.tv_value))
        }
    }
}
