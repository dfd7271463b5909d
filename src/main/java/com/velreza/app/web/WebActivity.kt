/*
 * Hosts a single WebFragment inside a standalone activity, with no navigation graph.
 */
package com.velreza.app.web

import androidx.fragment.app.commit
import com.velreza.app.databinding.ActivityWebBinding
import com.velreza.app.ext.viewBinding
import com.xrxxzx.xinranhuishou.R
import unnamed.BaseBindingActivity

class WebActivity : BaseBindingActivity() {
    override val binding by viewBinding<ActivityWebBinding>()

    override fun setupListeners() {
        // 无需额外监听
    }

    override fun addWebFragment() {
        val fragment = WebFragment()
        // The launch intent's extras become the fragment's arguments, so it reads the same title
        // and url keys.
        fragment.arguments = intent.extras
        supportFragmentManager.commit {
            add(R.id.fragment_web, fragment)
        }
    }
}
