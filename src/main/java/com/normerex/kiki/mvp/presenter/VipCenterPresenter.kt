/*
 * Connects the VIP center screen to its model: each presenter method asks mModel for a request
 * result, subscribes to it with mView, and sends the response to a success or failure callback on
 * the view according to its code. A code of 200 counts as success. Any other code passes the
 * response message to onFailed, except for buying, which has its own failure callback. Both mModel
 * and mView are read through safe calls, so the step is skipped without any callback when either
 * one is null.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.VipCenterContract
import com.normerex.kiki.mvp.model.VipCenterModel
import com.normerex.kiki.request.BuyVipRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.QueryUserInfoRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class VipCenterPresenter : BasePresenter<VipCenterContract.Model, VipCenterContract.View>(),
        VipCenterContract.Presenter {

    override fun createModel(): VipCenterContract.Model? {
        return VipCenterModel()
    }

    override fun queryVipConfig() {
        // A response with code 200 but null data runs neither the success callback nor the failure
        // callback, so the view is told nothing.
        mModel?.queryVipConfig()?.subscribe(mView, next = {
            if (it.code == 200) {
                it.data?.let { entity -> mView?.queryVipConfigSuccess(entity) }
            } else {
                mView?.onFailed(it.message)
            }
        })
    }

    override fun queryUserInfo(request: QueryUserInfoRequest) {
        mModel?.queryUserInfo(request)?.subscribe(mView, next = {
            if (it.code == 200) {
                it.data?.let { entity -> mView?.queryUserInfoSuccess(entity) }
            } else {
                mView?.onFailed(it.message)
            }
        })
    }

    override fun queryUserAccountInfo(request: GetAccountRequest) {
        mModel?.queryUserAccountInfo(request)?.subscribe(mView, next = {
            if (it.code == 200) {
                it.data?.let { entity -> mView?.queryUserAccountInfoSuccess(entity) }
            } else {
                mView?.onFailed(it.message)
            }
        })
    }

    override fun requestBuyVip(request: BuyVipRequest) {
        mModel?.requestBuyVip(request)?.subscribe(mView, next = {
            if (it.code == 200) {
                // Only the code is checked here. Any data in the buy response is ignored.
                mView?.onBuyVipSuccess()
            } else {
                mView?.onBuyVipFailed(it.message)
            }
        })
    }
}
