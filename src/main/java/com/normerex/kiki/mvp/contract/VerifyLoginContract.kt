/*
 * Declares the roles for logging in with a verification code. requestVerifyCode sends a
 * VerifyCodeRequest and yields a String, and requestLogin sends a LoginRequest and yields a
 * UserBean. The View has separate success and error callbacks for the code step, plus loginSuccess
 * and a general onError.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

/**
 *   desc   : 验证码登录
 */
interface VerifyLoginContract {

    interface Model : IModel {
        /**
         * 单独发送验证码接口
         */
        fun requestVerifyCode(request: VerifyCodeRequest): Observable<HttpResultKiKi<String>>

        // 登录接口
        fun requestLogin(request: LoginRequest): Observable<HttpResultKiKi<UserBean>>
    }

    interface View : IView {
        fun requestVerityCodeSuccess(message: String)
        fun requestVerityCodeError(message: String)
        fun loginSuccess(entity: UserBean)
        fun onError(message: String)

    }

    interface Presenter : IPresenter<View> {
        /**
         * 单独发送验证码接口
         */
        fun requestVerifyCode(request: VerifyCodeRequest)

        // 登录接口
        fun requestLogin(request: LoginRequest)
    }

}
