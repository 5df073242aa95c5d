/*
 * Declares the login contract: requesting a verification code yields a String message, and logging
 * in yields a UserBean. Each presenter method matches a model Observable that takes the same
 * request type.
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

interface LoginContract {

    /**
     * Each of the two requests has its own success and error callback, so a code failure and a
     * login failure reach the screen separately.
     */
    interface View : IView {
        fun requestVerityCodeSuccess(message: String)
        fun requestVerityCodeError(message: String)
        fun requestLoginSuccess(entity: UserBean)
        fun requestLoginError(message: String)
    }

    interface Model : IModel {
        fun requestVerifyCode(request: VerifyCodeRequest): Observable<HttpResultKiKi<String>>
        fun requestLogin(request: LoginRequest): Observable<HttpResultKiKi<UserBean>>
    }

    interface Presenter : IPresenter<View> {
        fun requestVerifyCode(request: VerifyCodeRequest)
        fun requestLogin(request: LoginRequest)
    }
}
