/*
 * Holds the two calls behind signing in: posting login details to the user login path and asking
 * the sms path to send a verification code, both under the base URL. Nothing is cached, so each
 * call goes straight to the service and returns its Observable.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.LoginContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class LoginModel : BaseModel(),
    LoginContract.Model {

    override fun requestLogin(request: LoginRequest): Observable<HttpResultKiKi<UserBean>> {
        return MainRetrofit.getService().requestLogin(
            UserDataUtils.getBaseUrl() + "/user/v1/userLogin", request
        )
    }

    override fun requestVerifyCode(request: VerifyCodeRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService().requestVerifyCode(
            UserDataUtils.getBaseUrl() + "/push/sms/sendsms", request
        )
    }
}
