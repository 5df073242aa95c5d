/*
 * Serves the VIP purchase screen with three calls through VipModel: querying VIP config from a
 * JSON body, starting a payment, and querying equity VIP config. Each result is routed to the view
 * by its response code. Code 200 with data goes to the matching success callback. Other codes go
 * to requestFailed, or to requestPayError for payments.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.VipContract
import com.normerex.kiki.mvp.model.VipModel
import com.normerex.kiki.request.VipConfigRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class VipPresenter : BasePresenter<VipContract.Model, VipContract.View>(), VipContract.Presenter {

    override fun createModel(): VipContract.Model? {
        return VipModel()
    }

    override fun queryVipConfig(json: JSONObject) {
        mModel?.queryVipConfig(json)?.subscribe(mView, next = {
            if (it.code == 200) {
                it.data?.let { entity -> mView?.onQuerySuccess(entity) }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    override fun requestPay(json: JSONObject) {
        mModel?.requestPay(json)?.subscribe(mView, next = {
            if (it.code == 200) {
                // A 200 payment response with null data reaches neither requestPaySuccess nor
                // requestPayError.
                it.data?.let { entity ->
                    mView?.requestPaySuccess(entity)
                }
            } else {
                // Unlike the other failure paths, this one passes the numeric response code
                // alongside the message.
                mView?.requestPayError(it.message, it.code)
            }
        })
    }

    override fun queryEquityVipConfig(request: VipConfigRequest) {
        mModel?.queryEquityVipConfig(request)?.subscribe(mView, next = {
            if (it.code == 200) {
                it.data?.let { entity ->
                    mView?.requestConfigSuccess(entity)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }
}
