/*
 * Stand-ins for AgentWeb's client bases (com.just.agentweb, not served): AgentWeb's own
 * WebChromeClient and WebViewClient are the framework's, extended.
 */
package com.just.agentweb

open class WebChromeClient : android.webkit.WebChromeClient()

open class WebViewClient : android.webkit.WebViewClient()
