/*
 * Runs host verification steps for a guide screen: fetching a face token, querying the face-check
 * result and loading auth configuration, all through a HostGuideModel from createModel. Each
 * method subscribes to the model's response with the view. Code 200 with non-null data calls the
 * matching success callback, and other codes report the message.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.HostGuideContract
import com.normerex.kiki.mvp.model.HostGuideModel
import com.normerex.kiki.request.VipConfigRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class HostGuidePresenter : BasePresenter<HostGuideContract.Model, HostGuideContract.View>(), HostGuideContract.Presenter {
    override fun createModel(): HostGuideContract.Model? {
        return HostGuideModel()
    }

    override fun queryAliFaceToken(json: JSONObject) {
        mModel?.queryAliFaceToken(json)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let {
                    mView?.queryAliFaceTokenSuccess(it)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    override fun queryAliFaceResult(request: JSONObject) {
        mModel?.queryAliFaceResult(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let {
                    mView?.queryAliFaceSuccess(it)
                }
            } else {
                // Face-result failures go to requestFaceFailed rather than requestFailed, which
                // keeps them apart from token and config errors.
                mView?.requestFaceFailed(it.message)
            }
        })
    }

    override fun queryAuthInfo(request: VipConfigRequest) {
        mModel?.queryAuthInfo(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let {
                    // The auth-info response is delivered through queryConfigSuccess. A 200
                    // response with null data reaches no callback.
                    mView?.queryConfigSuccess(it)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }
}
