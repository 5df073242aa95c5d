/*
 * Handles login by phone number and a texted verification code. Two text watchers keep flags that
 * enable the login button only when both fields hold non-blank text. Asking for a code checks the
 * number and starts a 60-second countdown on a Handler while the presenter sends the request.
 * Login checks both fields, sends a LoginRequest through the presenter, and gets the result back
 * through loginSuccess or onError. On success it saves the session, connects the socket and IM,
 * reports to analytics and opens MainActivity as a fresh task. onDestroy clears the pending
 * countdown ticks.
 */
package com.normerex.kiki.ui.activity.login

import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.alibaba.fastjson.JSON
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.mvp.contract.VerifyLoginContract
import com.normerex.kiki.mvp.presenter.VerifyLoginPresenter
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.normerex.kiki.ui.MainActivity
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.AppUtils
import com.zhuge.analysis.stat.ZhugeSDK
import kotlinx.android.synthetic.main.activity_verify_login.*
import org.jetbrains.anko.backgroundDrawable
import org.json.JSONObject

class VerifyLoginActivity : KiKiBaseMvpActivity<VerifyLoginContract.View, VerifyLoginContract.Presenter>(),
    VerifyLoginContract.View {

    /**
     * Set to true when the trimmed field is non-blank, despite the name; checkInput needs both
     * flags true before it enables the login button.
     */
    private var isMobileEmpty = false
    private var isVerifyEmpty = false
    /**
     * Seconds left in the code countdown; setVerityTimer sets it back to 60 when it reaches 0, so
     * the next request starts a full countdown.
     */
    private var time: Long = 60

    /**
     * 验证码
     */
    private val timerRunnable = object : Runnable {
        // Re-posted each second by setVerityTimer; the view update is wrapped in runOnUiThread so
        // the label and button change on the UI thread.
        override fun run() {
            runOnUiThread(object : Runnable {
                override fun run() {
                    setVerityTimer()
                }
            })
        }
    }

    private val handler = Handler()

    /**
     * One countdown tick. Starting from 60, the first tick shows 59 and disables the button; the
     * 60th tick brings time to 0, turns the button back on, restores its label and stops the loop.
     */
    fun setVerityTimer(){
        time--
        tv_get_verify.text = "已发送($time)"
        tv_get_verify.setEnabled(false)
        if (time <= 0 ) {
            tv_get_verify.setEnabled(true)
            tv_get_verify.text = getString(R.string.get_verify_code)
            handler.removeCallbacks(timerRunnable)
            time = 60
        } else {
            // Removing pending callbacks before re-posting keeps a single chain running. Without
            // it, a second tap in the first second, while the button is still enabled, would start
            // two chains and count down twice as fast.
            handler.removeCallbacks(timerRunnable)
            handler.postDelayed(timerRunnable, 1000)
        }
    }

    override fun getCreatePresenter(): VerifyLoginContract.Presenter {
        return VerifyLoginPresenter()
    }

    override fun start() {
        setTitle("")
        initListener()
    }

    private fun initListener() {
        btn_login.setOnClickListener {
            login()
        }
        tv_to_register.setOnClickListener {
            toRegister()
        }
        tv_get_verify.setOnClickListener {
            getVerifyCode()
        }
        tv_pwd_login.setOnClickListener {
            next(LoginActivity::class.java)
        }
        input_mobile.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val phoneString = s.toString()
                // Called on every keystroke, so the button state always matches the current text.
                isMobileEmpty = !TextUtils.isEmpty(phoneString.trim())
                checkInput()
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })

        input_verify.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val verify = s.toString()
                isVerifyEmpty = !TextUtils.isEmpty(verify.trim())
                checkInput()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
    }

    private fun checkInput() {
        if (isMobileEmpty && isVerifyEmpty) {
            btn_login.backgroundDrawable = getDrawable(R.drawable.btn_black_round_bg)
            btn_login.setEnabled(true)
        } else {
            btn_login.backgroundDrawable = getDrawable(R.drawable.btn_gray_round_bg)
            btn_login.setEnabled(false)
        }
    }

    private fun getVerifyCode() {
        if (TextUtils.isEmpty(input_mobile.text.toString().trim())) {
            showToast(this, getString(R.string.please_input_mobile))
            return
        }
        // The number must be exactly 11 characters after trimming; no other format check is done.
        if (input_mobile.text.toString().trim().length != 11) {
            showToast(this, getString(R.string.please_input_correct_mobile))
            return
        }
        // The countdown starts before any reply arrives and keeps running if the request fails,
        // because requestVerityCodeError only shows a toast.
        handler.postDelayed(timerRunnable, 1000)

        val request = VerifyCodeRequest(input_mobile.text.toString().trim(), 3)
        mPresenter?.requestVerifyCode(request)

    }

    override fun requestVerityCodeSuccess(message: String) {
    }

    override fun requestVerityCodeError(message: String) {
        showToast(this, message)
    }

    /**
     * 注册
     */
    private fun toRegister() {
        next(RegisterActivity::class.java)
    }

    /**
     * 登录
     */
    private fun login() {
        if (TextUtils.isEmpty(input_mobile.text.toString().trim())) {
            showToast(this, getString(R.string.please_input_mobile))
            return
        }
        if (input_mobile.text.toString().trim().length != 11) {
            showToast(this, getString(R.string.please_input_correct_mobile))
            return
        }
        if (TextUtils.isEmpty(input_verify.text.toString().trim())) {
            showToast(this, getString(R.string.please_input_verify))
            return
        }
        // The code must be exactly 4 characters after trimming.
        if (input_verify.text.toString().trim().length != 4) {
            showToast(this, getString(R.string.please_input_verify_format))
            return
        }

        // The password argument is an empty string, and the code typed by the user is passed as
        // the last argument.
        val request = LoginRequest(input_mobile.text.toString().trim(), "",
            UserDataUtils.getLongitude(), UserDataUtils.getLatitude(),
            AppUtils.getVerName(this), 1, 2, input_verify.text.toString().trim())

        // The loading indicator is hidden again in both loginSuccess and onError.
        showLoading()
        mPresenter?.requestLogin(request)
    }

    override fun loginSuccess(entity: UserBean) {
        hideLoading()


        // The whole bean is stored as JSON. The session id and the user id, converted to Int, also
        // go into shared preferences.
        UserDataUtils.setUserBean(JSON.toJSONString(entity))
        SharedPreferenceUtil.put(this@VerifyLoginActivity, "sessionId", entity.sessionId)
        SharedPreferenceUtil.put(this@VerifyLoginActivity, "userId", entity.userId.toInt())
        /**
         * 登录成功后连接socket
         */
        UserDataUtils.connectSocket(entity.userId)
        UserDataUtils.loginIM(entity)

        var intent = Intent()
        // Clearing the task removes this screen and the earlier login screens, so Back from
        // MainActivity does not lead back to login.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        next(MainActivity::class.java, intent)

        // Identifies the user to the analytics SDK, sending every serialized field of the bean as
        // a property.
        val json = JSONObject(JSON.toJSONString(entity))
        ZhugeSDK.getInstance().identify(applicationContext, entity.userId, json)

        val obj = JSONObject()
        obj.put("失败原因", "验证码登录")
        ZhugeSDK.getInstance().track(this@VerifyLoginActivity, ZhuGeConstants.LOGIN_SUCCESS, obj)
    }

    /**
     * Login failures end up here: the loading indicator is hidden, the message is shown, and it is
     * also sent to analytics as the failure reason.
     */
    override fun onError(message: String) {
        hideLoading()
        showToast(this, message)

        val obj = JSONObject()
        obj.put("失败原因", message)
        ZhugeSDK.getInstance().track(this@VerifyLoginActivity, ZhuGeConstants.LOGIN_FAILED, obj)
    }


    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(timerRunnable)
        // Passing null removes every callback and message left on this handler, so no countdown
        // tick can reach the views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_verify_login
    }
}
