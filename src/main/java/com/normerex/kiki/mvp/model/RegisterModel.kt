/*
 * Wraps the two SMS calls of registration: one asks the server to send a verification code, and
 * the other checks the code the user typed. Both post to the push service under the current base
 * URL and return the raw HttpResultKiKi wrapper with a String payload, leaving any success check
 * to the caller.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.RegisterContract
import com.normerex.kiki.request.CheckVerifyCodeRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.VerifyCodeRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

/**
 * Description:注册model层
 */
class RegisterModel : BaseModel(), RegisterContract.Model {
    override fun requestVerifyCode(request: VerifyCodeRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.service.requestVerifyCode("${UserDataUtils.getBaseUrl()}/push/sms/sendsms", request)
    }

    override fun checkVerifyCode(request: CheckVerifyCodeRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.service.checkVerifyCode("${UserDataUtils.getBaseUrl()}/push/sms/checkSmsCode", request)
    }
}
