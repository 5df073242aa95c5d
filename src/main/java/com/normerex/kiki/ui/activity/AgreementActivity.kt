/*
 * Reads the "title" and "url" extras once in initView and uses an empty string for either one that
 * is missing; start does nothing.
 */
package com.normerex.kiki.ui.activity

import android.webkit.WebView
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseActivity

/**
 * 协议/网页：显示传入的 title，加载传入的 url
 */
class AgreementActivity : KiKiBaseActivity() {

    override fun attachLayoutRes(): Int {
        return R.layout.activity_agreement
    }

    override fun initView() {
        super.initView()
        setTitleAndBack(intent.getStringExtra("title") ?: "")
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun start() {
    }
}
