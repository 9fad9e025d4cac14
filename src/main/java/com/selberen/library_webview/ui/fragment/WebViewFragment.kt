/*
 * Shows a web page inside a fragment. initView finds the header bar, reads the "url" argument and
 * has AgentWeb build a WebView inside the webview_fl_wv frame, which starts loading that url. The
 * WebView is kept in mWebView so subclasses can work with it, and JavaScript is switched on
 * afterwards.
 */
package com.selberen.library_webview.ui.fragment

import android.os.Bundle
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.selberen.library_base.base.BaseFragment
import com.selberen.library_common.ui.view.HeaderBarView
import com.selberen.library_webview.R

/**
 * 网页页面，加载参数 url。With a missing or blank url no web view is built and mWebView stays
 * null.
 */
open class WebViewFragment : BaseFragment() {

    /**
     * Protected for subclasses. It is set only at the very end of initView, so any code that runs
     * earlier must still expect null.
     */
    protected var mWebView: WebView? = null
    protected var mHbvTitle: HeaderBarView? = null

    override fun getLayoutId() = R.layout.webview_frag_webview

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The header bar is looked up before the url checks, so mHbvTitle is set even when no page
        // is loaded.
        mHbvTitle = mRootView!!.findViewById(R.id.webview_hbv_title)
        val url = arguments?.getString("url") ?: return
        if (url.isBlank()) return
        // AgentWeb builds the WebView inside the frame with match-parent size and no loading
        // indicator (closeIndicator), then starts loading url. webCreator.webView returns the
        // underlying WebView.
        mWebView = AgentWeb.with(requireActivity())
            .setAgentWebParent(
                mRootView!!.findViewById<FrameLayout>(R.id.webview_fl_wv),
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            ).closeIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
            .webCreator.webView
        // The setting goes on the WebView that AgentWeb has just created and told to load url.
        mWebView!!.settings.javaScriptEnabled = true
    }
}
