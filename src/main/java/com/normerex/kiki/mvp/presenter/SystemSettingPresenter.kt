/*
 * Sends an unregister request through SystemSettingModel and reports the outcome to the view. Code
 * 200 calls unregisterSuccess with the server message and ignores any data. Any other code calls
 * onFailed with that message.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.SystemSettingContract
import com.normerex.kiki.mvp.model.SystemSettingModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class SystemSettingPresenter: BasePresenter<SystemSettingContract.Model, SystemSettingContract.View>(),
    SystemSettingContract.Presenter {

    override fun createModel(): SystemSettingContract.Model? {
        return SystemSettingModel()
    }

    override fun unregister(json: JSONObject) {
        // With no model, the request is skipped and the view hears nothing.
        val unregisterOb = mModel?.unregister(json)
        unregisterOb?.subscribe(mView, onSuccess = {
            if (200 == it.code) {
                mView?.unregisterSuccess(it.message)
            } else {
                mView?.onFailed(it.message)
            }
        })
    }
}
