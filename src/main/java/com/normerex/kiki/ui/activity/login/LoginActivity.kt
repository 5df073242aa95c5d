/*
 * Drives the sign-in screen, which offers two modes: mobile number plus a one-time code, or mobile
 * number plus a password. The activity shows the fields for the active mode and enables the login
 * button only when the needed fields hold text. It checks the input, builds a LoginRequest and
 * hands it to the presenter, which reports back through requestLoginSuccess or requestLoginError.
 * Start-up asks for location, storage and phone-state permissions, and a location fix stores
 * coordinates that later login requests read back through UserDataUtils.
 */
package com.normerex.kiki.ui.activity.login

import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.interfaces.LocationView
import com.normerex.kiki.mvp.contract.LoginContract
import com.normerex.kiki.mvp.presenter.LocationPresenter
import com.normerex.kiki.mvp.presenter.LoginPresenter
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.normerex.kiki.ui.MainActivity
import com.normerex.kiki.utils.MD5
import com.normerex.kiki.utils.PermissionUtils
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.utils.ZhuGeUtils
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.AppUtils
import com.yanzhenjie.permission.runtime.Permission
import com.zhuge.analysis.stat.ZhugeSDK
import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject

/**
 * Acts as the view for the login presenter, the receiver of location results and the listener for
 * the phone-state permission check.
 */
class LoginActivity : KiKiBaseMvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View, LocationView, PermissionUtils.PermissionListener {
    override fun getCreatePresenter(): LoginContract.Presenter {
        return LoginPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_login
    }

    /**
     * Each flag is true when its field currently holds text. The field watchers set them, and
     * checkInput reads them.
     */
    private var codeIsEmpty: Boolean = false
    private var pwdIsEmpty: Boolean = false
    private var mobileIsEmpty: Boolean = false
    /**
     * Created in start() before requestLocation runs, because the permission-granted callback
     * startLocation calls it through a null-safe call and would do nothing otherwise.
     */
    private var locationPresenter: LocationPresenter? = null

    /**
     * loginType is 2 when the activity is built, so the screen opens in verification-code mode.
     */
    override fun initView() {
        super.initView()
        when (loginType) {
            2 -> setVerifyLoginUi()
            1 -> setPwdLoginUi()
        }
    }

    /**
     * Hides the password row and clears the password field so a stale password cannot be submitted
     * after switching modes, then records mode 2.
     */
    private fun setVerifyLoginUi() {
        findViewById<LinearLayout>(R.id.ll_verify_code).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_pwd_login).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_verify).visibility = View.VISIBLE
        findViewById<EditText>(R.id.input_pwd).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_pwd).visibility = View.GONE
        findViewById<TextView>(R.id.tv_verify).visibility = View.GONE
        findViewById<TextView>(R.id.tv_forget).visibility = View.GONE
        findViewById<EditText>(R.id.input_pwd).setText("")
        loginType = 2
    }

    /**
     * Mirror of setVerifyLoginUi: shows the password widgets, clears the code field and records
     * mode 1.
     */
    private fun setPwdLoginUi() {
        findViewById<TextView>(R.id.tv_pwd_login).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_verify_code).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_verify).visibility = View.GONE
        findViewById<TextView>(R.id.tv_verify).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_pwd).visibility = View.VISIBLE
        findViewById<EditText>(R.id.input_pwd).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_forget).visibility = View.VISIBLE
        findViewById<EditText>(R.id.input_verify).setText("")
        loginType = 1
    }

    /**
     * Analytics duration timers for login and register are started here and ended in login() and
     * register().
     */
    override fun start() {
        ZhuGeUtils.inLoginPage(this, ZhuGeConstants.LOGIN_IN_PAGE)
        locationPresenter = LocationPresenter(mContext, this)
        requestLocation()
        requestStorage()
        requestReadPhoneState()
        initListener()
        ZhuGeUtils.inDuration(ZhuGeConstants.LOGIN_LOGIN)
        ZhuGeUtils.inDuration(ZhuGeConstants.LOGIN_REGISTER)
    }

    private fun requestStorage() {
        // Nothing happens when access is granted. Denial only shows a toast, and the screen keeps
        // working.
        checkPermissom(Permission.Group.STORAGE, { }, { showToast(this, getString(R.string.permission_name_storage)) })
    }

    private fun requestReadPhoneState() {
        PermissionUtils.checkReadPhoneState(this, this)
    }

    private fun initListener() {
        btn_login.setOnClickListener {
            login()
        }
        tv_register.setOnClickListener {
            register()
        }
        tv_verify.setOnClickListener {
            setVerifyLoginUi()
        }
        tv_forget.setOnClickListener {
            forgetPwd()
        }
        btn_wx_login.setOnClickListener {
            wxLogin()
        }
        tv_pwd_login.setOnClickListener {
            setPwdLoginUi()
        }
        tv_get_verify.setOnClickListener {
            getVerifyCode()
        }

        input_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            // Unlike the code watcher, this one does not trim, so a password of only spaces
            // enables the button. pwdLogin still rejects it with the please_input_password toast.
            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                pwdIsEmpty = !TextUtils.isEmpty(s.toString())
                checkInput()
            }

            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        input_verify.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Trims, so a code of only spaces leaves the flag false and the button disabled.
                codeIsEmpty = !TextUtils.isEmpty(p0.toString().trim())
                checkInput()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        input_mobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                mobileIsEmpty = !TextUtils.isEmpty(s.toString())
                checkInput()
            }

            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
    }

    /**
     * Enables the button only when the mobile field and the active mode's secret field both hold
     * text. For example, in mode 1 with a mobile number but an empty password, it stays gray and
     * disabled.
     */
    private fun checkInput() {
        when (loginType) {
            2 -> if (codeIsEmpty && mobileIsEmpty) {
                btn_login.background = getDrawable(R.drawable.btn_black_round_bg)
                btn_login.isEnabled = true
            } else {
                btn_login.background = getDrawable(R.drawable.btn_gray_round_bg)
                btn_login.isEnabled = false
            }
            1 -> if (pwdIsEmpty && mobileIsEmpty) {
                btn_login.background = getDrawable(R.drawable.btn_black_round_bg)
                btn_login.isEnabled = true
            } else {
                btn_login.background = getDrawable(R.drawable.btn_gray_round_bg)
                btn_login.isEnabled = false
            }
        }
    }

    /**
     * The mobile number must be exactly 11 characters after trimming before a code is requested.
     */
    private fun getVerifyCode() {
        if (TextUtils.isEmpty(input_mobile.text.toString().trim())) {
            showToast(this, getString(R.string.please_input_mobile))
            return
        }
        if (input_mobile.text.toString().trim().length != 11) {
            showToast(this, getString(R.string.please_input_correct_mobile))
            return
        }
        // Starts the resend countdown before the request is sent, so the timer runs even if the
        // request later fails.
        handler.postDelayed(timerRunnable, 1000)
        val request = VerifyCodeRequest(phoneNumber = input_mobile.text.toString().trim(), type = 3)
        mPresenter?.requestVerifyCode(request)
        ZhuGeUtils.loginGetVerifyCode(this, ZhuGeConstants.LOGIN_GET_VERIFY_CODE)
    }

    /**
     * Created while the activity is built on the main thread, so posted runnables run on the UI
     * thread and may touch views.
     */
    private val handler = Handler()

    // Counts down the resend interval once per second
    fun setVerityTimer() {
        // time is decremented before it is shown, so the first tick displays 59. After the 60th
        // tick, time reaches 0, the button is enabled again with its normal label, and time is
        // reset to 60 for the next request.
        time--
        tv_get_verify.text = "已发送($time)"
        tv_get_verify.isEnabled = false
        if (time <= 0) {
            tv_get_verify.isEnabled = true
            tv_get_verify.text = getString(R.string.get_verify_code)
            handler.removeCallbacks(timerRunnable)
            time = 60
        } else {
            // Removing before reposting keeps at most one pending tick, so the countdown does not
            // speed up.
            handler.removeCallbacks(timerRunnable)
            handler.postDelayed(timerRunnable, 1000)
        }
    }

    /**
     * Remaining countdown seconds, shared by setVerityTimer and getVerifyCode.
     */
    private var time: Long = 60
    private val timerRunnable: Runnable = object : Runnable {
        override fun run() {
            setVerityTimer()
        }
    }
    private fun wxLogin() {

    }

    private fun forgetPwd() {
        ZhuGeUtils.loginForgetPwd(this, ZhuGeConstants.LOGIN_FORGET_PWD)
        next(ForgetPwdActivity::class.java)
    }

    private fun register() {
        ZhuGeUtils.outDuration(ZhuGeConstants.LOGIN_REGISTER, "")
        next(RegisterActivity::class.java)
    }

    /**
     * 2 means verification-code login and 1 means password login. The same values go into
     * LoginRequest.loginType and choose the analytics label on success.
     */
    private var loginType: Int = 2

    /**
     * Ends the login duration timer on every tap, even when validation then stops the attempt.
     */
    private fun login() {
        ZhuGeUtils.outDuration(ZhuGeConstants.LOGIN_LOGIN, "")
        when (loginType) {
            2 -> verifyLogin()
            1 -> pwdLogin()
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns. The mobile number
     * must be 11 characters and the code exactly 4 characters, both after trimming.
     */
    private fun verifyLogin() {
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
        if (input_verify.text.toString().trim().length != 4) {
            showToast(this, getString(R.string.please_input_verify_format))
            return
        }
        // Coordinates come from whatever UserDataUtils last stored, so they are only as current as
        // the last fix from location().
        val request = LoginRequest(mobilePhone = input_mobile.text.toString().trim()
                , passWord = ""
                , longitude = UserDataUtils.getLongitude()
                , latitude = UserDataUtils.getLatitude()
                , version = AppUtils.getVerName(this)
                , os = 1
                , loginType = 2
                , verification = input_verify.text.toString().trim())
        showLoading()
        mPresenter?.requestLogin(request)
    }

    /**
     * Same mobile checks as verifyLogin, then the trimmed password must be 6 to 20 characters
     * long. For example, 5 characters gives the format toast and 21 characters is also rejected.
     */
    private fun pwdLogin() {
        if (TextUtils.isEmpty(input_mobile.text.toString().trim())) {
            showToast(this, getString(R.string.please_input_mobile))
            return
        }
        if (input_mobile.text?.toString()?.trim()?.length != 11) {
            showToast(this, getString(R.string.please_input_correct_mobile))
            return
        }
        if (TextUtils.isEmpty(input_pwd.text.toString().trim())) {
            showToast(this, getString(R.string.please_input_password))
            return
        }
        if (input_pwd.text.toString().trim().length < 6 || input_pwd.text.toString().trim().length > 20) {
            showToast(this, getString(R.string.please_input_password_format))
            return
        }
        // Only an upper-cased MD5 hex digest of the trimmed password is placed in the request.
        val request = LoginRequest(mobilePhone = input_mobile.text.toString().trim()
                , passWord = MD5.encode(input_pwd.text.toString().trim()).toUpperCase()
                , longitude = UserDataUtils.getLongitude()
                , latitude = UserDataUtils.getLatitude()
                , version = AppUtils.getVerName(this)
                , os = 1
                , loginType = 1
                , verification = "")
        showLoading()
        mPresenter?.requestLogin(request)
    }

    //获取权限
    private fun requestLocation() {
        // Location is started only when the location permission group is granted. On denial, a
        // toast is shown and stored coordinates stay as they were.
        checkPermissom(Permission.Group.LOCATION, ::startLocation, { showToast(this, getString(R.string.permission_store_tip)) })
    }

    private fun startLocation() {
        locationPresenter?.startLocation()
    }

    override fun location(location: AMapLocation?) {
        val lat: Double = location!!.latitude//获取纬度
        val lon: Double = location.longitude//获取经度
        val city = location.city
        // Coordinates are stored as text by string concatenation, for example 31.2 becomes "31.2".
        UserDataUtils.setLatitude("" + lat)
        UserDataUtils.setLongitude("" + lon)
        UserDataUtils.setLocaCity(city)
    }

    override fun locationError() {
        //定位失败
    }

    override fun onFinish() {

    }

    override fun onDenied() {

    }

    override fun requestVerityCodeSuccess(message: String) {
    }

    override fun requestVerityCodeError(message: String) {
        showToast(this, message)
    }

    /**
     * The loading indicator is hidden first, then the session is persisted before MainActivity
     * opens.
     */
    override fun requestLoginSuccess(entity: UserBean) {
        hideLoading()
        UserDataUtils.setUserBean(JSON.toJSONString(entity))
        // userId is stored as an Int, so an id that does not fit in Int will not keep its value in
        // preferences.
        SharedPreferenceUtil.put(this, "userId", entity.userId.toInt())
        SharedPreferenceUtil.put(this, "sessionId", entity.sessionId)
        // Connects instant messaging and the socket with the returned user before leaving the
        // screen.
        UserDataUtils.loginIM(entity)
        UserDataUtils.connectSocket(entity.userId)
        // Clearing the task removes this activity from the back stack, so Back from MainActivity
        // does not return to login.
        next(MainActivity::class.java, Intent().apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK })
        // Ties later analytics events to this user, with the serialized user bean as properties.
        ZhugeSDK.getInstance().identify(applicationContext, entity.userId, JSONObject(JSON.toJSONString(entity)))
        val properties = JSONObject()
        when (loginType) {
            1 -> properties.put("失败原因", "密码登录")
            2 -> properties.put("失败原因", "验证码登录")
        }
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.LOGIN_SUCCESS, properties)
        // Sets four preference flags to true on every successful login, overwriting any earlier
        // choice.
        SharedPreferenceUtil.put(this, "im_notify", true)
        SharedPreferenceUtil.put(this, "shake", true)
        SharedPreferenceUtil.put(this, "audio", true)
        SharedPreferenceUtil.put(this, "float", true)
    }

    /**
     * Hides the loading indicator, shows the server message and sends it to analytics as the
     * failure reason.
     */
    override fun requestLoginError(message: String) {
        hideLoading()
        showToast(this, message)
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.LOGIN_FAILED, JSONObject().apply { put("失败原因", message) })
    }
}
