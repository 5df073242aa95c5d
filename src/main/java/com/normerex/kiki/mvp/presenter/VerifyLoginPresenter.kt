/*
 * Supports passwordless login through two requests: requestVerifyCode asks the model to send a
 * verification code, and requestLogin submits the LoginRequest. Both subscribe with the view and
 * branch on code 200 before calling the view through safe calls.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.VerifyLoginContract
import com.normerex.kiki.mvp.model.VerifyLoginModel
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class VerifyLoginPresenter : BasePresenter<VerifyLoginContract.Model, VerifyLoginContract.View>() ,VerifyLoginContract.Presenter {

    override fun createModel(): VerifyLoginContract.Model? {
        return VerifyLoginModel()
    }

    /**
     * 免密登录发送验证码
     */
    override fun requestVerifyCode(request: VerifyCodeRequest) {
        mModel?.requestVerifyCode(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                // The verify-code request uses no response data. Success and failure each pass
                // only the server message, to requestVerityCodeSuccess or requestVerityCodeError.
                mView?.requestVerityCodeSuccess(it.message)
            } else {
                mView?.requestVerityCodeError(it.message)
            }
        })
    }

    /**
     * 登录请求
     */
    override fun requestLogin(request: LoginRequest) {
        mModel?.requestLogin(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                val loginUser = it.data
                // A 200 login with null user data calls neither loginSuccess nor onError.
                loginUser?.let { user ->
                    mView?.loginSuccess(user)
                }
            } else {
                mView?.onError(it.message)
            }
        })
    }
}
