/*
 * Hosts a WebView that shows either a remote page loaded with a Referer header or an inline HTML
 * string. The companion helpers choose between them by setting either "url" or "data". start
 * prefers "url" whenever it is present. A vipExchange success closes the screen; a failure only
 * shows a toast.
 */
package com.normerex.kiki.ui.activity

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.mvp.contract.WebContract
import com.normerex.kiki.mvp.presenter.WebPresenter
import com.priroria.baselibs.ext.showToast

/**
 * 网页支付：打开带 Referer 的支付链接，或加载支付表单/页面数据
 */
class WebActivity : KiKiBaseMvpActivity<WebContract.View, WebContract.Presenter>(), WebContract.View {

    companion object {
        fun webUrl(activity: Activity, url: String, referer: String) {
            activity.startActivity(Intent(activity, WebActivity::class.java).putExtra("url", url).putExtra("referer", referer))
        }

        fun webData(activity: Activity, html: String) {
            activity.startActivity(Intent(activity, WebActivity::class.java).putExtra("data", html))
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_agreement

    override fun getCreatePresenter(): WebContract.Presenter = WebPresenter()

    override fun start() {
        setTitleAndBack("")
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        val url = intent.getStringExtra("url")
        if (url != null) {
            // A missing referer is sent as an empty header value.
            webView.loadUrl(url, mapOf("Referer" to (intent.getStringExtra("referer") ?: "")))
        } else {
            // Uses a null base URL; a missing "data" extra loads an empty page.
            webView.loadDataWithBaseURL(null, intent.getStringExtra("data") ?: "", "text/html", "utf-8", null)
        }
    }

    override fun vipExchangeSuccess() {
        finish()
    }

    override fun vipExchangeFailed(message: String) {
        showToast(message)
    }
}
