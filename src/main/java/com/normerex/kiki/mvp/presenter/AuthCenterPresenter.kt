/*
 * Passes three auth-center queries from the view to an AuthCenterModel and sends each reply back
 * to the view. Each method gets the request from the model and subscribes it with the view. In the
 * success callback, code 200 counts as success and any other code goes to onFailed with the server
 * message. If the model is null, no request is made; if the view is null, its callbacks are
 * skipped.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.AuthCenterContract
import com.normerex.kiki.mvp.model.AuthCenterModel
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.VipConfigRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class AuthCenterPresenter : BasePresenter<AuthCenterContract.Model, AuthCenterContract.View>(), AuthCenterContract.Presenter {
    override fun createModel(): AuthCenterContract.Model? {
        return AuthCenterModel()
    }

    override fun queryUserInfo(request: QueryUserInfoRequest) {
        mModel?.queryUserInfo(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200){
                // A 200 reply whose data is null reaches neither callback, so the view gets no
                // notice.
                it.data?.let { it1 ->
                    mView?.queryUserInfoSuccess(it1)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun queryFailedReason(json: JSONObject) {
        mModel?.queryFailedReason(json)?.subscribe(mView, onSuccess = {
            if (it.code == 200){
                it.data?.let { it1 ->
                    mView?.queryFailedReasonSuccess(it1)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun queryAuthInfo(request: VipConfigRequest) {
        mModel?.queryAuthInfo(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200){
                it.data?.let { it1 ->
                    mView?.queryConfigSuccess(it1)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }
}
