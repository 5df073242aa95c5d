/*
 * Sends a bind-account request, built as a JSON object, through BindAliAccountModel and tells the
 * view whether it succeeded or failed.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.BindAliAccountContract
import com.normerex.kiki.mvp.model.BindAliAccountModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class BindAliAccountPresenter :
    BasePresenter<BindAliAccountContract.Model, BindAliAccountContract.View>(),
    BindAliAccountContract.Presenter {
    override fun createModel(): BindAliAccountContract.Model? {
        return BindAliAccountModel()
    }

    override fun bindAliAccount(jsonObject: JSONObject) {
        mModel?.bindAliAccount(jsonObject)?.subscribe(mView, onSuccess = {
            if (it.code == 200){
               // Only the response code is checked here; any data in a 200 reply is ignored.
               mView?.onBindSuccess()
            }else{
                mView?.onFailed(it.message)
            }
        })
    }
}
