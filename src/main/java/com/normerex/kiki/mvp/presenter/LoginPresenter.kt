/*
 * Sends login and verification-code requests through the model and reports the results to the
 * view. Code 200 goes to the matching success callback and any other code to the matching error
 * callback, and each request type has its own pair.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.LoginContract
import com.normerex.kiki.mvp.model.LoginModel
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class LoginPresenter : BasePresenter<LoginContract.Model, LoginContract.View>(), LoginContract.Presenter {
    override fun createModel(): LoginContract.Model? = LoginModel()

    override fun requestLogin(request: LoginRequest) {
        mModel?.requestLogin(request)?.subscribe(mView, onSuccess = {

            when {
                it.code == 200 -> it.data?.let { userBean ->
                    mView?.requestLoginSuccess(userBean)
                }

                else -> mView?.requestLoginError(it.message)
            }
        })
    }


    override fun requestVerifyCode(request: VerifyCodeRequest) {
        mModel?.requestVerifyCode(request)?.subscribe(mView, onSuccess = {
            when {
                // On success the view gets the response message, not its data, and data is never
                // checked here, unlike the login branch, where null data calls no view method.
                it.code == 200 -> mView?.requestVerityCodeSuccess(it.message)
                else -> mView?.requestVerityCodeError(it.message)
            }
        })
    }
}
