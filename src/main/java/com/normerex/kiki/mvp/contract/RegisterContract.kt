/*
 * Declares the Model, View and Presenter roles for sending a verification code and checking it, as
 * two separate calls. The Model returns each server reply as an Observable of
 * HttpResultKiKi<String>. The Presenter methods take the same requests but return nothing, so
 * outcomes reach the screen only through the View's success and error callbacks.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.request.CheckVerifyCodeRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.VerifyCodeRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

/**
 *   desc   : 注册
 */
interface RegisterContract {

    interface Model : IModel {
        /**
         * 单独发送验证码接口
         */
        fun requestVerifyCode(request: VerifyCodeRequest): Observable<HttpResultKiKi<String>>

        /**
         * 单独验证验证码接口
         */
        fun checkVerifyCode(request: CheckVerifyCodeRequest): Observable<HttpResultKiKi<String>>
    }

    /**
     * Each of the two calls has its own success and error callback, and each callback carries only
     * a message string.
     */
    interface View : IView {
        fun requestVerityCodeSuccess(message: String)
        fun requestVerityCodeError(message: String)
        fun checkVerifyCodeSuccess(message: String)
        fun checkVerifyCodeError(message: String)
    }

    interface Presenter : IPresenter<View> {
        /**
         * 单独发送验证码接口
         */
        fun requestVerifyCode(request: VerifyCodeRequest)

        /**
         * 单独验证验证码接口
         */
        fun checkVerifyCode(request: CheckVerifyCodeRequest)
    }

}
