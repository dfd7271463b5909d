/*
 * Binds the in-app web page and its host activity. The fragment binding exposes the close button,
 * the title and an empty FrameLayout that a WebView is added into. The activity binding exposes
 * only its root.
 */
package com.velreza.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.xrxxzx.xinranhuishou.R

/** fragment_web：关闭按钮、标题与放 WebView 的容器。 */
class FragmentWebBinding(
    private val rootView: View,
    val ivWebClose: ImageView,
    val tvWebTitle: TextView,
    val webContainer: FrameLayout
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Static so the reflective inflate lookup in viewBinding() succeeds.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentWebBinding {
            val root = inflater.inflate(R.layout.fragment_web, null, false)
            return FragmentWebBinding(
                root,
                root.requireViewById(R.id.iv_web_close),
                root.requireViewById(R.id.tv_web_title),
                root.requireViewById(R.id.web_container)
            )
        }
    }
}

/** activity_web：只有放网页 Fragment 的容器 fragment_web。 */
class ActivityWebBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Only the root is kept. The fragment container inside activity_web is found by id by
         * whoever adds the web fragment.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityWebBinding(inflater.inflate(R.layout.activity_web, null, false))
    }
}
