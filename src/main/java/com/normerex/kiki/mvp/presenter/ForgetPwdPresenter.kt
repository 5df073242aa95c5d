/*
 * Drives the password-recovery screen by requesting a verification code, checking it, updating the
 * password and logging in. Each step is one model call whose reply is split on code 200. The two
 * verification-code calls pass only the reply message on success. The update and login calls pass
 * the reply data and skip every callback when that data is null. The presenter adds no state of
 * its own and leaves the order of calls to the view.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.ForgetPwdContract
import com.normerex.kiki.mvp.model.ForgetPwdModel
import com.normerex.kiki.request.CheckVerifyCodeRequest
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.UpdatePasswordRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class ForgetPwdPresenter : BasePresenter<ForgetPwdContract.Model, ForgetPwdContract.View>(), ForgetPwdContract.Presenter {

    override fun createModel(): ForgetPwdContract.Model? {
        return ForgetPwdModel()
    }

    override fun requestVerifyCode(request: VerifyCodeRequest) {
        mModel?.requestVerifyCode(request)?.subscribe(mView,
            onSuccess = {
                if (it.code == 200) {
                    // On success the reply message is forwarded, not a data object.
                    mView?.requestVerifyCodeSuccess(it.message)
                } else {
                    // Only this call reports failure through requestVerifyCodeError; the other
                    // three use the generic onError.
                    mView?.requestVerifyCodeError(it.message)
                }
            })
    }

    override fun checkVerifyCode(request: CheckVerifyCodeRequest) {
        mModel?.checkVerifyCode(request)?.subscribe(mView,
            onSuccess = {
                if (it.code == 200) {
                    mView?.checkVerifyCodeSuccess(it.message)
                } else {
                    mView?.onError(it.message)
                }
            })
    }

    override fun updatePassword(request: UpdatePasswordRequest) {
        mModel?.updatePassword(request)?.subscribe(mView,
            onSuccess = {
                if (it.code == 200) {
                    // A 200 reply with null data produces no callback, so the view is left without
                    // a result.
                    it.data?.let {
                        mView?.updatePasswordSuccess(it)
                    }
                } else {
                    mView?.onError(it.message)
                }
            })
    }

    override fun requestLogin(request: LoginRequest) {
        mModel?.requestLogin(request)?.subscribe(mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let {
                        mView?.loginSuccess(it)
                    }
                } else {
                    mView?.onError(it.message)
                }
            })
    }


}
