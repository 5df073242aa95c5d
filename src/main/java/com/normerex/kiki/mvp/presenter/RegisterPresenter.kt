/*
 * Requests a verification code and checks one through RegisterModel, then tells the view how each
 * call ended. Both methods split on code 200 and pass only the reply's message, to the success
 * callback or to the error callback, so the view gets text either way and no data field is read.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.RegisterContract
import com.normerex.kiki.mvp.model.RegisterModel
import com.normerex.kiki.request.CheckVerifyCodeRequest
import com.normerex.kiki.request.VerifyCodeRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class RegisterPresenter: BasePresenter<RegisterContract.Model, RegisterContract.View>() , RegisterContract.Presenter {

    override fun createModel(): RegisterContract.Model? {
        return RegisterModel()
    }

    override fun requestVerifyCode(request: VerifyCodeRequest) {
        // If mModel is null, the safe calls make no request and neither callback runs; the same
        // holds for checkVerifyCode.
        mModel?.requestVerifyCode(request)?.subscribe(mView) {
            if (it.code == 200) {
                mView?.requestVerityCodeSuccess(it.message)
            } else {
                mView?.requestVerityCodeError(it.message)
            }
        }
    }

    override fun checkVerifyCode(request: CheckVerifyCodeRequest) {
        mModel?.checkVerifyCode(request)?.subscribe(mView){
            if (it.code == 200) {
                mView?.checkVerifyCodeSuccess(it.message)
            } else {
                mView?.checkVerifyCodeError(it.message)
            }
        }
    }
}
