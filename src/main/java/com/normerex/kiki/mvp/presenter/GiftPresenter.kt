/*
 * Loads the gift screen's gratuity configuration and account info and sends gift rewards, each
 * through one model call whose reply data goes to a view callback.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.GiftContract
import com.normerex.kiki.mvp.model.GiftModel
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.RewardgiftsRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class GiftPresenter : BasePresenter<GiftContract.Model, GiftContract.View>(), GiftContract.Presenter {


    override fun createModel(): GiftContract.Model? {
        return GiftModel()
    }


    override fun queryGratuityConfig() {
        // The reply code is not checked here, so any reply with non-null data counts as success. A
        // reply without data reaches no callback at all.
        mModel?.queryGratuityConfig()?.subscribe(mView,
            onSuccess = {
                it.data?.let {
                    mView?.queryGratuityConfigSuccess(it)
                }
            })
    }

    override fun getAccountInfo(request: GetAccountRequest) {
        // Like the config query, only null data stops the success callback, whatever the code.
        mModel?.getAccountInfo(request)?.subscribe(mView,
            onSuccess = {
                it.data?.let {
                    mView?.getAccountInfoSuccess(it)
                }
            })
    }

    override fun rewardgifts(request: RewardgiftsRequest) {
        mModel?.rewardgifts(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let {
                    mView?.rewardgiftsSuccess(it)
                }
            } else {
                mView?.rewardgiftsFailed(it.message)
            }
        })
    }


}
