/*
 * Its start button opens MainActivity as the root of a new task. CLEAR_TASK with NEW_TASK drops
 * the existing activities, so Back cannot lead into this flow again.
 */
package com.normerex.kiki.ui.activity.login

import android.content.Intent
import android.widget.Button
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.mvp.contract.GuideContract
import com.normerex.kiki.mvp.presenter.GuidePresenter
import com.normerex.kiki.ui.MainActivity

/**
 * 导航页：注册完成后的引导，进入首页
 */
class GuideActivity : KiKiBaseMvpActivity<GuideContract.View, GuideContract.Presenter>(), GuideContract.View {

    override fun attachLayoutRes(): Int = R.layout.activity_guide

    override fun getCreatePresenter(): GuideContract.Presenter = GuidePresenter()

    override fun start() {
        findViewById<Button>(R.id.btn_start).setOnClickListener {
            next(MainActivity::class.java, Intent().apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK })
        }
    }
}
