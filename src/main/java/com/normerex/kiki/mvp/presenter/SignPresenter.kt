/*
 * Requests the sign configuration through SignModel and hands it to the view. A 200 code with
 * non-null data reaches querySignConfigSuccess, and any other code goes to onFailed with the
 * server message. A 200 with null data produces no callback.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.SignContract
import com.normerex.kiki.mvp.model.SignModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class SignPresenter : BasePresenter<SignContract.Model, SignContract.View>(),
    SignContract.Presenter {

    override fun createModel(): SignContract.Model? {
        return SignModel()
    }

    override fun querySignConfig(json:JSONObject) {
        val signConfigOb = mModel?.querySignConfig(json)

        signConfigOb?.subscribe(mView, onSuccess = {
            if (200 == it.code) {
                it.data?.let { it1 -> mView?.querySignConfigSuccess(it1) }
            } else {
                mView?.onFailed(it.message)
            }
        })

    }
}
