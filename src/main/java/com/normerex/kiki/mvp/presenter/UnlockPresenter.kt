/*
 * Sends unlock and permission-purchase requests through mModel and reports each response to mView.
 * Every method subscribes to its model call with the same pattern: a code of 200 goes to a success
 * callback, and any other code goes to onError with the server message. If mModel or the model
 * call is null, the safe calls skip the request and the view hears nothing.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.UnlockContract
import com.normerex.kiki.mvp.model.UnlockModel
import com.normerex.kiki.request.BuyPhotoPermissionRequest
import com.normerex.kiki.request.UserPhotoList
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class UnlockPresenter : BasePresenter<UnlockContract.Model, UnlockContract.View>(), UnlockContract.Presenter {
    override fun createModel(): UnlockContract.Model? = UnlockModel()
    override fun requestDiamondConfig(request: UserPhotoList) {
        mModel?.requestDiamondConfig(request)
                ?.subscribe(mView, false, {
                    // When the code is 200 but data is null, neither requestDiamondConfigSuccess
                    // nor onError runs, so the view gets no callback.
                    if (it.code == 200) it.data?.let { data ->
                        mView?.requestDiamondConfigSuccess(data)
                    }
                    else mView?.onError(it.message)
                })
    }

    override fun buyPhotoPermission(request: BuyPhotoPermissionRequest) {
        mModel?.buyPhotoPermission(request)
                ?.subscribe(mView, false, {
                    // A purchase success hands over only the response message; no data field is
                    // read.
                    if (it.code == 200) mView?.buyPermissionSuccess(it.message)
                    else mView?.onError(it.message)
                })
    }

    override fun buyChatPermission(json: JSONObject) {
        mModel?.buyChatPermission(json)
                ?.subscribe(mView, false, {
                    if (it.code == 200) mView?.buyPermissionSuccess(it.message)
                    else mView?.onError(it.message)
                })
    }

    override fun buyIMPermission(json: JSONObject) {
        mModel?.buyIMPermission(json)
                ?.subscribe(mView, false, {
                    if (it.code == 200) mView?.buyPermissionSuccess(it.message)
                    else mView?.onError(it.message)
                })
    }

    override fun querySendImConfig() {
        mModel?.querySendImConfig()
                ?.subscribe(mView, false, {
                    // As with the diamond config, a 200 response with null data reaches neither
                    // callback.
                    if (it.code == 200) it.data?.let { data -> mView?.querySendImConfigSuccess(data) }
                    else mView?.onError(it.message)
                })
    }
}
