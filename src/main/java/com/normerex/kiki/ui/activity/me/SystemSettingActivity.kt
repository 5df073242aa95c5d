/*
 * Runs the settings screen. initView wires every row and button to the single onClick handler and
 * fills the version and cache-size labels, and onClick dispatches on the clicked view's id. Most
 * branches just open another screen through next, and the two agreement rows pass a title and url
 * in an Intent. Clearing the cache and cancelling the account both go through a dialog first.
 * Cancellation sends a JSON body to the presenter, whose unregisterSuccess or onFailed callback
 * then either signs out and restarts at the login screen or shows the returned message.
 */
package com.normerex.kiki.ui.activity.me

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.interfaces.CustomCenterCallback
import com.normerex.kiki.mvp.contract.SystemSettingContract
import com.normerex.kiki.mvp.presenter.SystemSettingPresenter
import com.normerex.kiki.ui.activity.AgreementActivity
import com.normerex.kiki.ui.activity.LoginGuideActivity
import com.normerex.kiki.ui.activity.login.ForgetPwdActivity
import com.normerex.kiki.ui.activity.login.LoginActivity
import com.normerex.kiki.utils.AppUtils
import com.normerex.kiki.utils.CacheCheckUtil
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.CustomCenterDialog
import com.normerex.kiki.view.CustomEditCenterDialog
import com.priroria.baselibs.ext.showToast

/**
 * 设置
 */
class SystemSettingActivity : KiKiBaseMvpActivity<SystemSettingContract.View, SystemSettingContract.Presenter>(),
    SystemSettingContract.View, View.OnClickListener {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_system_setting
    }

    /**
     * Left empty because all setup, including the title, happens in initView.
     */
    override fun start() {

    }

    override fun getCreatePresenter(): SystemSettingContract.Presenter {
        return SystemSettingPresenter()
    }

    override fun initView() {
        super.initView()
        setTitleAndBack(getString(R.string.setting))
        // 私密设置
        findViewById<LinearLayout>(R.id.ll_private_setting).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_private_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)
        // 黑名单
        findViewById<LinearLayout>(R.id.ll_blacklist).setOnClickListener(this)
        // 修改密码
        findViewById<LinearLayout>(R.id.ll_update_pwd).setOnClickListener(this)
        // 清理缓存
        findViewById<LinearLayout>(R.id.ll_clear_cache).setOnClickListener(this)
        // 注销账号
        findViewById<LinearLayout>(R.id.ll_unregister_account).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_msg_notify).setOnClickListener(this)
        findViewById<Button>(R.id.btn_exit).setOnClickListener(this)
        // Shows "V" followed by the app's version name, so a version name of 1.2.0 reads V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.getVersionName(this)
        // The cache size is read once here and read again only after a clear in onClick.
        findViewById<TextView>(R.id.tv_cache).text = CacheCheckUtil.getCacheSize(this)
    }

    /**
     * Every listener set in initView lands here, and an id without a branch does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_private_setting -> {
                // 私密设置
                next(PrivateActivity::class.java)
            }
            R.id.tv_private_agreement -> {
                // 隐私政策
                val bundle = Intent()
                bundle.putExtra("title", "隐私政策")
                bundle.putExtra("url", "http://agreement.example/agreement.html")
                next(AgreementActivity::class.java, bundle)
            }
            R.id.tv_user_agreement -> {
                // 用户协议
                val bundle = Intent()
                bundle.putExtra("title", "用户协议")
                bundle.putExtra("url", "http://agreement.example/agreement.html")
                next(AgreementActivity::class.java, bundle)
            }
            R.id.ll_blacklist -> {
                // 黑名单
                next(BlackListActivity::class.java)
            }
            R.id.ll_update_pwd -> {
                // 修改密码
                next(ForgetPwdActivity::class.java)
            }
            R.id.ll_clear_cache -> {
                // 清理缓存
                CustomCenterDialog(this, "确定要清理缓存吗?", object : CustomCenterCallback {
                    override fun onSure(reason: String?) {
                        CacheCheckUtil.clearCache(this@SystemSettingActivity)
                        // Reads the size again after clearing so the label shows what is left.
                        findViewById<TextView>(R.id.tv_cache).text = CacheCheckUtil.getCacheSize(this@SystemSettingActivity)
                    }

                }).show()
            }
            R.id.ll_unregister_account -> {
                // 注销账号
                CustomEditCenterDialog(this, listener = object : CustomCenterCallback {
                    override fun onSure(reason: String?) {
                        onUnregisterAccount(reason)
                    }
                }).show()
            }

            R.id.ll_msg_notify -> {
                // 消息通知
                next(MsgNotifyActivity::class.java)
            }
            R.id.btn_exit -> {
                //退出登录
                UserDataUtils.exitApp()
                val intent = Intent(this, LoginGuideActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        }
    }

    private fun onUnregisterAccount(reason: String?) {
        // A null or empty reason only shows a toast asking for one, and no request is sent.
        if (reason.isNullOrEmpty()) {
            showToast("请填写注销原因")
            return
        }
        // The request body holds exactly two keys, userId taken from the stored user bean and the
        // non-empty reason.
        val map = JSONObject().also {
            it["userId"] = UserDataUtils.getUserBean().userId
            it["reason"] = reason
        }
        mPresenter?.unregister(map)
    }

    /**
     * The presenter's msg is not shown; a fixed farewell toast appears instead. The same
     * task-clearing flags are used as for sign-out, but this path lands on LoginActivity rather
     * than LoginGuideActivity.
     */
    override fun unregisterSuccess(msg: String) {
        showToast("有缘再见")
        UserDataUtils.exitApp()
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Only shows the message; the user stays signed in on this screen.
     */
    override fun onFailed(msg: String) {
        showToast(msg)
    }

}
