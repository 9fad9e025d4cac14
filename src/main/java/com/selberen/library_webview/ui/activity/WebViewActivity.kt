/*
 * Shows the page named by the "url" intent extra in an AgentWeb-hosted WebView under a header bar.
 * initView reads the extras and sets up the header, then hands the url to initWebView. initWebView
 * checks the scheme, builds the AgentWeb inside the frame layout and adjusts the WebView settings.
 * onPageFinished fills the header from the page title when no title extra was given. onGoBack
 * steps back through the WebView history before closing the activity.
 */
package com.selberen.library_webview.ui.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.selberen.library_base.base.BaseActivity
import com.selberen.library_common.ui.view.HeaderBarView
import com.selberen.library_common.util.ToastUtil
import com.selberen.library_webview.R
import me.jessyan.autosize.AutoSize

open class WebViewActivity : BaseActivity(), HeaderBarView.IOnHeaderBarGoBackListener {

    private lateinit var mFlWebViewParent: FrameLayout
    private lateinit var mHbvTitle: HeaderBarView

    /**
     * Holds the title extra; when it is blank, the page's own title is used instead.
     */
    private var mTitle = ""

    protected var mWebView: WebView? = null
    private var mAgentWeb: AgentWeb? = null

    override fun getLayoutId() = R.layout.webview_activity_webview

    override fun isImmerseStatusBar(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mFlWebViewParent = findViewById(R.id.webview_fl_wv)
        mHbvTitle = findViewById(R.id.webview_hbv_title)
        mHbvTitle.setOnGoBackListener(this)
        // A missing or blank url returns before any web view is built. The back listener is
        // already set, so mAgentWeb stays null and going back simply finishes.
        val url = intent.getStringExtra("url") ?: return
        if (url.isBlank()) return
        mTitle = intent.getStringExtra("title") ?: ""
        if (mTitle.isNotBlank())
            mHbvTitle.setTitle(mTitle)
        // With no extra the title color defaults to black.
        val titleColor = intent.getIntExtra("title_color", Color.BLACK)
        mHbvTitle.setTitleColor(titleColor)
        initWebView(url)
        // Reapplies AutoSize's global density conversion after the web view is created, and again
        // in onDestroy.
        AutoSize.autoConvertDensityOfGlobal(this)
    }

    private fun initWebView(url: String) {
        // Only http, https and file urls are loaded; anything else shows a toast and leaves
        // mAgentWeb null.
        if (url.isBlank() || (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith(
                "file://"
            ))
        ) {
            ToastUtil.show("无效的url地址")
            return
        }
        try {
            // The WebView fills mFlWebViewParent with no progress indicator, uses the two clients
            // below, and starts loading url at once.
            mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(
                    mFlWebViewParent,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                ).closeIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(url)
            mWebView = mAgentWeb!!.webCreator.webView
            // These settings are applied after go(url) has been called: JavaScript and
            // script-opened windows are enabled, overview mode is on, and caching is off.
            mWebView!!.settings.javaScriptEnabled = true
            mWebView!!.settings.javaScriptCanOpenWindowsAutomatically = true
            mWebView!!.settings.loadWithOverviewMode = true
            mWebView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AutoSize.autoConvertDensityOfGlobal(this)
    }

    /**
     * Unlike initWebView, this accepts only http and https, not file urls, and does nothing until
     * an AgentWeb exists.
     */
    private fun loadUrl(url: String) {
        if (url.isBlank() || (!url.startsWith("http://") && !url.startsWith("https://")))
            return
        mAgentWeb?.webCreator?.webView?.loadUrl(url)
    }

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {}

    private val mWebViewClient: WebViewClient = object : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

        }

        // The header takes the page title only when no title extra was given and the finished url
        // is not empty; a null page title shows as empty text.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (null == view) return
            if (mTitle.isBlank()) {
                if (null != url && !url.isBlank()) {
                    mHbvTitle.setTitle(view.title ?: "")
                }
            }
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

    }

    /**
     * Back first walks the WebView history, so a page reached by links returns to earlier pages.
     * The activity finishes only at the first page, or when no AgentWeb was built.
     */
    override fun onGoBack() {
        if (null == mAgentWeb) {
            finish()
        } else {
            if (mWebView!!.canGoBack()) {
                mWebView!!.goBack()
            } else {
                finish()
            }
        }
    }
}
