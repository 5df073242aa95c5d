/*
 * Loads VIP configuration for the guide screen through VipGuideModel and hands the result to the
 * view. Code 200 with data goes to requestConfigSuccess, and any other code sends the message to
 * requestFailed.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.VipGuideContract
import com.normerex.kiki.mvp.model.VipGuideModel
import com.normerex.kiki.request.VipConfigRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class VipGuidePresenter : BasePresenter<VipGuideContract.Model, VipGuideContract.View>(),
    VipGuideContract.Presenter {

    override fun createModel(): VipGuideContract.Model? {
        return VipGuideModel()
    }

    override fun queryVipConfig(request: VipConfigRequest) {
        mModel?.queryVipConfig(request)?.subscribe(mView, next = {
            if (it.code == 200) {
                // A 200 response without data triggers no view callback at all.
                it.data?.let { entity ->
                    mView?.requestConfigSuccess(entity)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }
}
