/*
 * Defines the MVP contract for the forgotten-password screen, covering requesting a verification
 * code, checking it, updating the password, and logging in. Each Presenter method forwards to a
 * same-named Model method with a typed request object, and results arrive on the View. The
 * contract does not enforce an order among these calls. requestVerifyCode has its own failure
 * callback, and onError covers the rest.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.request.CheckVerifyCodeRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.UpdatePasswordRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

/**
 * ---------------------------------------------
 * 描述：(忘记密码)
 * ---------------------------------------------
 */
interface ForgetPwdContract {

    /**
     * requestVerifyCode and checkVerifyCode emit a String, requestLogin emits a UserBean, and
     * updatePassword emits a JSONObject.
     */
    interface Model : IModel {
        //请求验证码
        fun requestVerifyCode(request: VerifyCodeRequest): Observable<HttpResultKiKi<String>>

        //登录
        fun requestLogin(request: LoginRequest): Observable<HttpResultKiKi<UserBean>>

        //校验验证码
        fun checkVerifyCode(request: CheckVerifyCodeRequest): Observable<HttpResultKiKi<String>>

        //更新密码
        fun updatePassword(request: UpdatePasswordRequest): Observable<HttpResultKiKi<JSONObject>>
    }

    interface View : IView {
        //当登录成功
        fun loginSuccess(entity: UserBean)

        /**
         * General failure callback for the calls that lack a dedicated one.
         */
        fun onError(message: String)

        /**
         * Receives the String payload emitted by Model.requestVerifyCode.
         */
        fun requestVerifyCodeSuccess(string: String)

        fun requestVerifyCodeError(message: String)

        /**
         * Receives the String payload emitted by Model.checkVerifyCode.
         */
        fun checkVerifyCodeSuccess(message: String)

        /**
         * Receives the raw JSONObject emitted by Model.updatePassword.
         */
        fun updatePasswordSuccess(bean: JSONObject)
    }

    interface Presenter : IPresenter<View> {
        fun requestVerifyCode(request: VerifyCodeRequest)

        fun requestLogin(request: LoginRequest)

        fun checkVerifyCode(request: CheckVerifyCodeRequest)

        fun updatePassword(request: UpdatePasswordRequest)
    }
}
