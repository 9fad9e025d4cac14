/*
 * Stand-in for AgentWeb (com.just.agentweb, not served): with only the called members, it builds
 * a WebView in the given parent, sets the clients and loads the URL.
 */
package com.just.agentweb

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView

class AgentWeb private constructor(val webCreator: WebCreator) {

    class WebCreator(val webView: WebView)

    class AgentBuilder(private val activity: Activity) {
        private var mParent: ViewGroup? = null
        private var mLayoutParams: ViewGroup.LayoutParams? = null
        private var mWebChromeClient: WebChromeClient? = null
        private var mWebViewClient: WebViewClient? = null

        fun setAgentWebParent(parent: ViewGroup, lp: ViewGroup.LayoutParams) = apply {
            mParent = parent
            mLayoutParams = lp
        }

        /** 不显示加载进度条 */
        fun closeIndicator() = this

        fun setWebChromeClient(client: WebChromeClient) = apply { mWebChromeClient = client }

        fun setWebViewClient(client: WebViewClient) = apply { mWebViewClient = client }

        fun createAgentWeb(): PreAgentWeb {
            val webView = WebView(activity)
            mWebChromeClient?.let { webView.webChromeClient = it }
            mWebViewClient?.let { webView.webViewClient = it }
            mParent!!.addView(webView, mLayoutParams)
            return PreAgentWeb(AgentWeb(WebCreator(webView)))
        }
    }

    class PreAgentWeb(private val agentWeb: AgentWeb) {
        /**
         * Applies no web settings here, so the WebView keeps the framework defaults. AgentWeb's
         * ready() sets up its own web settings.
         */
        fun ready() = this

        fun go(url: String): AgentWeb {
            agentWeb.webCreator.webView.loadUrl(url)
            return agentWeb
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = AgentBuilder(activity)
    }
}
