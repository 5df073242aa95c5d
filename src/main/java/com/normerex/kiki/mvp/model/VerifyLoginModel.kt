/*
 * Handles code-based login: it asks the push service to send an SMS code through the same sendsms
 * endpoint as RegisterModel, and it logs in through userLogin, whose reply is parsed into a
 * UserBean. Both paths are joined to the base URL read at call time.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.VerifyLoginContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

/**
 * Description:验证码登陆model层
 */
class VerifyLoginModel : BaseModel(), VerifyLoginContract.Model {
    override fun requestVerifyCode(request: VerifyCodeRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.service.requestVerifyCode("${UserDataUtils.getBaseUrl()}/push/sms/sendsms", request)
    }

    override fun requestLogin(request: LoginRequest): Observable<HttpResultKiKi<UserBean>> {
        return MainRetrofit.service.requestLogin("${UserDataUtils.getBaseUrl()}/user/v1/userLogin", request)
    }
}
