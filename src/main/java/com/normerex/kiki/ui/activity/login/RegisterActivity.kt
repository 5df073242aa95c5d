/*
 * Drives the registration screen: the user types a mobile number, a verification code and a
 * password, and the screen passes checked input to the RegisterContract presenter. Asking for a
 * code first goes through an ImageVerifyDialog. When that succeeds, the presenter is asked for a
 * code and a one-second Handler countdown disables the code button until it runs out. Registering
 * sends the code to the presenter for checking, and only checkVerifyCodeSuccess builds the
 * RegisterEntity and moves on to GuideNickName. Three flags set by text watchers choose the
 * register button's background, and onDestroy clears all pending timer posts.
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
import com.normerex.kiki.bean.RegisterEntity
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.interfaces.ImageVerifyListener
import com.normerex.kiki.mvp.contract.RegisterContract
import com.normerex.kiki.mvp.presenter.RegisterPresenter
import com.normerex.kiki.request.CheckVerifyCodeRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.normerex.kiki.utils.MD5
import com.normerex.kiki.utils.ZhuGeUtils
import com.normerex.kiki.view.ImageVerifyDialog
import com.priroria.baselibs.ext.showToast
import kotlinx.android.synthetic.main.activity_register.*

import org.jetbrains.anko.backgroundDrawable

class RegisterActivity: KiKiBaseMvpActivity< RegisterContract.View,RegisterContract.Presenter>(), RegisterContract.View {
    /**
     * Despite the names, each of these three flags is true when its field holds text, and
     * checkInput reads all three together.
     */
    private var mobileNull = false
    private var pwdNull = false
    private var verityNull = false
    /**
     * Seconds left in the code countdown; setVerityTimer lowers it before showing it and sets it
     * back to 60 when it reaches zero.
     */
    private var time = 60L
    /**
     * One countdown tick, which keeps reposting itself through setVerityTimer until time reaches
     * zero.
     */
    private var timerRunnable: Runnable = object : Runnable {
        override fun run() {
            runOnUiThread {
                setVerityTimer()
            }
        }
    }

    private var handler = Handler()

    /**
     * Example: after the first tick at one second, time is 59 and the button shows that number.
     * Sixty ticks later time is 0, so the button is enabled again, gets its normal text back, and
     * time returns to 60 for the next request.
     */
    fun setVerityTimer() {
        time--
        tv_get_verify.text = "已发送(" + time + ")"
        tv_get_verify.isEnabled = false
        if (time <= 0) {
            tv_get_verify.isEnabled = true
            tv_get_verify.text = getString(R.string.get_verify_code)
            //清除timerRunnable回调
            handler.removeCallbacks(timerRunnable)
            time = 60L
        } else {
            // Removing before reposting leaves at most one tick queued, so the count drops by one
            // per second.
            handler.removeCallbacks(timerRunnable)
            handler.postDelayed(timerRunnable, 1000)
        }
    }
    override fun attachLayoutRes(): Int {
        return R.layout.activity_register
    }

    override fun getCreatePresenter(): RegisterContract.Presenter {
        return  RegisterPresenter()
    }

    override fun initView() {
        super.initView()
        setTitle("")
        initListener()
    }

    override fun start() {
    }

    override fun onResume() {
        super.onResume()
        ZhuGeUtils.inDuration(ZhuGeConstants.REGISTER_IN_PAGE)
    }

    override fun onPause() {
        super.onPause()
        ZhuGeUtils.outDuration(ZhuGeConstants.REGISTER_IN_PAGE,"")
    }
    private fun initListener() {
        btn_register.setOnClickListener {
            onRegister()
        }
        tv_to_login.setOnClickListener {
            toLogin()
        }
        tv_get_verify.setOnClickListener {
            getVerifyCode()
        }
        input_mobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                 // Set on every text change, so clearing the field turns the flag off again.
                 mobileNull = !TextUtils.isEmpty(s.toString())
                checkInput()
            }
        })
        input_verify.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                verityNull = !TextUtils.isEmpty(s.toString())
                checkInput()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        input_new_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                pwdNull = !TextUtils.isEmpty(s.toString())
                checkInput()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun checkInput() {
        // The background is black only when all three fields are non-empty; for example, number
        // and code filled but password empty gives gray. Only the look changes: the button stays
        // clickable and onRegister does the real checks.
        if (mobileNull && verityNull && pwdNull) {
            btn_register.backgroundDrawable = getDrawable(R.drawable.btn_black_round_bg)
        } else {
            btn_register.backgroundDrawable = getDrawable(R.drawable.btn_gray_round_bg)
        }
    }
    private fun getVerifyCode() {
        if (TextUtils.isEmpty(input_mobile.text)) {
            showToast(getString(R.string.please_input_mobile))
            return
        }
        // Only an 11-character number opens the image check; a 10-digit entry stops here with a
        // toast.
        if (input_mobile.text.length != 11) {
            showToast(getString(R.string.please_input_correct_mobile))
            return
        }
        ImageVerifyDialog(this, object : ImageVerifyListener {
            override fun verifySuccess() {
                //打点 图形验证
                ZhuGeUtils.registerImageVerify(this@RegisterActivity, ZhuGeConstants.REGISTER_IAMGE_VERIFY)
                ZhuGeUtils.registerGetVerifyCode(this@RegisterActivity, ZhuGeConstants.REGISTER_GET_VERIFY_CODE)
                // The countdown starts only after the image check passes, and its first tick comes
                // one second later.
                handler.postDelayed(timerRunnable, 1000)
                //请求验证码
                mPresenter?.requestVerifyCode(VerifyCodeRequest(input_mobile.text.toString().trim(),1))
            }
        }).show()
    }

    private fun toLogin() {
        ZhuGeUtils.registerToLogin(this,ZhuGeConstants.REGISTER_TO_LOGIN)
        next(VerifyLoginActivity::class.java)
    }

    /**
     * The checks run in order and the first one that fails shows its toast and returns: number
     * present and 11 long, code present and 4 long, password present and 6 to 20 long. Only then
     * is the code sent for checking, and registration carries on in checkVerifyCodeSuccess.
     */
    private fun onRegister() {
        if (TextUtils.isEmpty(input_mobile.text.toString().trim())) {
            showToast(getString(R.string.please_input_mobile))
            return
        }
        if (input_mobile.text?.toString()?.trim()?.length != 11) {
            showToast(getString(R.string.please_input_correct_mobile))
            return
        }
        if (TextUtils.isEmpty(input_verify.text.toString().trim())) {
            showToast(getString(R.string.please_input_verify))
            return
        }
        if (input_verify.text.length != 4) {
            showToast(getString(R.string.please_input_verify_format))
            return
        }
        if (TextUtils.isEmpty(input_new_pwd.text.toString().trim())) {
            showToast(getString(R.string.please_input_new_password))
            return
        }
        // Example: a 5-character password fails here, while 6 or 20 characters pass.
        if (input_new_pwd.text.length !in 6..20) {
            showToast(getString(R.string.please_input_password_format))
            return
        }
        val checkVerifyCodeRequest = CheckVerifyCodeRequest(input_mobile.text.toString().trim(),input_verify.text.toString().trim())
        ZhuGeUtils.registerRegister(this,ZhuGeConstants.REGISTER_REGISTER)
        mPresenter?.checkVerifyCode(checkVerifyCodeRequest)
    }

     override fun requestVerityCodeSuccess(message: String) {
     }

    override fun requestVerityCodeError(message: String) {
        showToast(message)
    }

    override fun checkVerifyCodeSuccess(message: String){
        val intent = Intent()
        val registerEntity = RegisterEntity()
        // The password is stored as the uppercased result of MD5.encode on the trimmed text, not
        // as it was typed.
        registerEntity.passWord=MD5.encode(input_new_pwd.text.toString().trim()).toUpperCase()
        registerEntity.mobilePhone=input_mobile.text.toString().trim()
        // The entity goes to the next screen as a fastjson string under the extra key register.
        intent.putExtra("register",JSON.toJSONString(registerEntity))
        next(GuideNickName::class.java,intent)
    }

    override fun checkVerifyCodeError(message: String){
        showToast(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending post on this handler, so no countdown tick touches the views after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
