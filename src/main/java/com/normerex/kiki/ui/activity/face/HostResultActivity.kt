/*
 * Shows the host application result. The cancel icon and the OK button do the same thing: they
 * hand AuthCenterActivity an intent with "result" 3 and CLEAR_TOP to next, then call AppManager's
 * finishActivity.
 */
package com.normerex.kiki.ui.activity.face

import android.content.Intent
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseActivity
import kotlinx.android.synthetic.main.activity_host_result.*

class HostResultActivity : KiKiBaseActivity() {

    override fun initView() {
        super.initView()


        iv_cancel.setOnClickListener {
            val intent = Intent()
            intent.putExtra("result",3)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            next(AuthCenterActivity::class.java,intent)
            AppManager.getAppManager().finishActivity()
        }

        btn_ok.setOnClickListener {
            val intent = Intent()
            intent.putExtra("result",3)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            next(AuthCenterActivity::class.java,intent)
            AppManager.getAppManager().finishActivity()
        }
    }

    override fun attachLayoutRes() = R.layout.activity_host_result

    // Nothing needs loading; the screen is static.
    override fun start() {

    }
}
