/*
 * Resets a password by phone number and then logs straight in. Requesting a code starts a
 * 60-second countdown on the code button. Confirming validates the fields, then three server steps
 * follow in order: check the code, update the password, log in. Each success callback starts the
 * next step. Both later steps send the upper-case MD5 hex of the trimmed password. A successful
 * login stores the user, logs in to IM, connects the socket and opens MainActivity as a new task.
 */
package com.normerex.kiki.ui.activity.login

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.mvp.contract.ForgetPwdContract
import com.normerex.kiki.mvp.presenter.ForgetPwdPresenter
import com.normerex.kiki.request.CheckVerifyCodeRequest
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.UpdatePasswordRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.normerex.kiki.ui.MainActivity
import com.normerex.kiki.utils.MD5
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.AppUtils

/**
 * 忘记密码：手机号 + 验证码 + 新密码，重置成功后直接登录
 */
class ForgetPwdActivity : KiKiBaseMvpActivity<ForgetPwdContract.View, ForgetPwdContract.Presenter>(),
    ForgetPwdContract.View {

    /**
     * Seconds left in the countdown; it is reduced before each display and reset to 60 when it
     * runs out.
     */
    private var time = 60L
    private val handler = Handler()
    private val timerRunnable = Runnable { setVerityTimer() }

    /**
     * Each read fetches and trims the field again, so later callbacks use whatever the fields hold
     * at that moment.
     */
    private val mobile get() = findViewById<EditText>(R.id.input_mobile).text.toString().trim()
    private val verify get() = findViewById<EditText>(R.id.input_verify).text.toString().trim()
    private val password get() = findViewById<EditText>(R.id.input_new_pwd).text.toString().trim()

    override fun attachLayoutRes(): Int = R.layout.activity_forget_pwd

    override fun getCreatePresenter(): ForgetPwdContract.Presenter = ForgetPwdPresenter()

    override fun start() {
        setTitleAndBack(getString(R.string.forget_pwd_title))
        findViewById<TextView>(R.id.tv_get_verify).setOnClickListener { getVerifyCode() }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener { onConfirm() }
    }

    /**
     * Example trace: time starts at 60 and the first tick, after one second, shows "(59)". On the
     * 60th tick time reaches 0, and the button is enabled again with its normal label.
     * removeCallbacks keeps a single pending tick.
     */
    private fun setVerityTimer() {
        val tvGetVerify = findViewById<TextView>(R.id.tv_get_verify)
        time--
        tvGetVerify.text = "已发送($time)"
        tvGetVerify.isEnabled = false
        handler.removeCallbacks(timerRunnable)
        if (time <= 0) {
            tvGetVerify.isEnabled = true
            tvGetVerify.text = getString(R.string.get_verify_code)
            time = 60L
        } else {
            handler.postDelayed(timerRunnable, 1000)
        }
    }

    /**
     * Checks only that the number is present and has exactly 11 characters; the characters
     * themselves are not checked.
     */
    private fun checkMobile(): Boolean {
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.please_input_mobile))
            return false
        }
        if (mobile.length != 11) {
            showToast(getString(R.string.please_input_correct_mobile))
            return false
        }
        return true
    }

    private fun getVerifyCode() {
        if (!checkMobile()) return
        // The countdown starts before the request and runs whether or not the request succeeds.
        handler.postDelayed(timerRunnable, 1000)
        mPresenter?.requestVerifyCode(VerifyCodeRequest(mobile, 2))
    }

    private fun onConfirm() {
        if (!checkMobile()) return
        if (TextUtils.isEmpty(verify)) {
            showToast(getString(R.string.please_input_verify))
            return
        }
        // The code must be exactly 4 characters; the password must be 6 to 20 characters
        // inclusive.
        if (verify.length != 4) {
            showToast(getString(R.string.please_input_verify_format))
            return
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.please_input_new_password))
            return
        }
        if (password.length !in 6..20) {
            showToast(getString(R.string.please_input_password_format))
            return
        }
        mPresenter?.checkVerifyCode(CheckVerifyCodeRequest(mobile, verify))
    }

    override fun requestVerifyCodeSuccess(string: String) {
    }

    override fun requestVerifyCodeError(message: String) {
        showToast(message)
    }

    override fun checkVerifyCodeSuccess(message: String) {
        // The password is hashed from the field as it is now, not from the value at submit time.
        mPresenter?.updatePassword(UpdatePasswordRequest(mobile, MD5.encode(password).toUpperCase()))
    }

    override fun updatePasswordSuccess(bean: JSONObject) {
        // The loading indicator covers only the login step; loginSuccess or onError hides it.
        showLoading()
        mPresenter?.requestLogin(
            LoginRequest(mobile, MD5.encode(password).toUpperCase(), UserDataUtils.getLongitude(),
                UserDataUtils.getLatitude(), AppUtils.getVerName(this), 1, 1, "")
        )
    }

    override fun loginSuccess(entity: UserBean) {
        hideLoading()
        UserDataUtils.setUserBean(JSON.toJSONString(entity))
        // toInt throws NumberFormatException if the user id is not numeric.
        SharedPreferenceUtil.put(this, "userId", entity.userId.toInt())
        SharedPreferenceUtil.put(this, "sessionId", entity.sessionId)
        UserDataUtils.loginIM(entity)
        UserDataUtils.connectSocket(entity.userId)
        // CLEAR_TASK with NEW_TASK removes the login screens, so Back does not return to them.
        next(MainActivity::class.java, Intent().apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK })
    }

    override fun onError(message: String) {
        hideLoading()
        showToast(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so the countdown stops with the screen.
        handler.removeCallbacksAndMessages(null)
    }
}
