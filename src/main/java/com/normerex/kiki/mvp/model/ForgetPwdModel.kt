/*
 * Forwards the password-reset screen's requests to MainRetrofit.service, each posting its request
 * object to a fixed path joined onto UserDataUtils.getBaseUrl(). The model keeps no state and
 * builds every URL at call time, so a changed base URL applies to the next call. Each method
 * returns the service's Observable unchanged.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.ForgetPwdContract
import com.normerex.kiki.request.CheckVerifyCodeRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.UpdatePasswordRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class ForgetPwdModel : BaseModel(), ForgetPwdContract.Model {

    /**
     * Sending and checking the SMS code use paths under /push/sms, while password update and login
     * use /user/v1 paths.
     */
    override fun requestVerifyCode(request: VerifyCodeRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.service
                .requestVerifyCode(UserDataUtils.getBaseUrl() + "/push/sms/sendsms", request)
    }

    override fun checkVerifyCode(request: CheckVerifyCodeRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.service
                .checkVerifyCode(UserDataUtils.getBaseUrl() + "/push/sms/checkSmsCode", request)
    }

    /**
     * The result type is a raw JSONObject, so the caller reads response fields by key.
     */
    override fun updatePassword(request: UpdatePasswordRequest): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.service
                .updatePassword(UserDataUtils.getBaseUrl() + "/user/v1/updatePassword", request)
    }

    override fun requestLogin(request: LoginRequest): Observable<HttpResultKiKi<UserBean>> {
        return MainRetrofit.service
                .requestLogin(UserDataUtils.getBaseUrl() + "/user/v1/userLogin", request)
    }
}
