/*
 * Shows a title bar and a WebView created in code, taking the title and url from its arguments
 * through WebFragmentArgs. loadArguments needs setupViews to have run first, because webView is
 * lateinit and is only assigned in setupWebView. The close button finishes a hosting WebActivity
 * and navigates up everywhere else.
 */
package com.velreza.app.web

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import com.velreza.app.databinding.FragmentWebBinding
import com.velreza.app.ext.viewBinding
import unnamed.BaseBindingFragment
import unnamed.EmptyWebChromeClient
import unnamed.EmptyWebViewClient
import unnamed.WebFragmentArgs

class WebFragment : BaseBindingFragment<FragmentWebBinding>() {
    override val binding by viewBinding<FragmentWebBinding>()

    private lateinit var webView: WebView

    override fun setupViews() {
        setupWebView()
        binding.ivWebClose.setOnClickListener {
            // WebActivity 里没有导航：关闭即结束它
            if (activity is WebActivity) requireActivity().finish() else findNavController().navigateUp()
        }
    }

    override fun loadArguments() {
        arguments?.let {
            val args = WebFragmentArgs.fromBundle(it)
            if (args != null) {
                binding.tvWebTitle.text = args.title
                val url = args.url
                // With an empty url only the title is set, and the WebView stays blank.
                if (url.isNotEmpty()) {
                    webView.loadUrl(url)
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // The WebView is built from the fragment's context and added at full size to webContainer
        // rather than inflated, so onDestroy can detach it from that container and destroy it.
        webView = WebView(requireContext())
        binding.webContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val webSettings: WebSettings = webView.settings
        // 设置js可以直接打开窗口，如window.open()
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowContentAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // Each page load is fetched from the network rather than served from the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.javaScriptEnabled = true
        // 设置不显示缩放按钮
        webSettings.displayZoomControls = false
        webSettings.loadWithOverviewMode = true

        webView.webViewClient = EmptyWebViewClient()
        webView.webChromeClient = EmptyWebChromeClient()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放webView
        runCatching {
            // The container is cleared before destroy so the WebView is out of the view hierarchy
            // first. runCatching absorbs the error thrown if setupWebView never assigned webView.
            binding.webContainer.removeAllViews()
            webView.destroy()
        }
    }
}
