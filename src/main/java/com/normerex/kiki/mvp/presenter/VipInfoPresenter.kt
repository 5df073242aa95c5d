/*
 * Drives the VIP info screen with two independent queries, equity VIP configuration and user info,
 * each fetched from VipInfoModel and subscribed with mView. A 200 code with non-null data reaches
 * the matching success callback. Other codes report the message, through requestFailed for the
 * config and through onFailed for user info.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.VipInfoContract
import com.normerex.kiki.mvp.model.VipInfoModel
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.VipConfigRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class VipInfoPresenter : BasePresenter<VipInfoContract.Model, VipInfoContract.View>(),
    VipInfoContract.Presenter {

    override fun createModel(): VipInfoContract.Model? {
        return VipInfoModel()
    }

    override fun queryEquityVipConfig(request: VipConfigRequest) {
        mModel?.queryEquityVipConfig(request)?.subscribe(mView, next = {
            if (it.code == 200) {
                // Null data on a 200 response is dropped, and neither view callback runs.
                it.data?.let { entity ->
                    mView?.requestConfigSuccess(entity)
                }
            } else {
                mView?.requestFailed(it.message)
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
}
