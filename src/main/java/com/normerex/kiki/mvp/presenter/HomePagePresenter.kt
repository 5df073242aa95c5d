/*
 * Loads nearby entries, creates video orders and checks a first-VIP status for the home page, each
 * through a HomePageModel built by createModel. Every call subscribes to the model's response with
 * the view and branches on response code 200. Results reach the view only through its callbacks,
 * and if mModel is null nothing is sent or reported.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.HomePageContact
import com.normerex.kiki.mvp.model.HomePageModel
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class HomePagePresenter : BasePresenter<HomePageContact.Model, HomePageContact.View>(), HomePageContact.Presenter {

    override fun createModel(): HomePageContact.Model? {
        return HomePageModel()
    }

    override fun queryNearByVoNew(request: JSONObject, systemSwitch: String) {
        mModel?.queryNearByVoNew(request, systemSwitch)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let {
                    mView?.queryNearByVoNewSuccess(it)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    override fun createVideoOrder(request: CreateVideoOrderRequest) {
        mModel?.createVideoOrder(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let {
                    mView?.createVideoOrderSuccess(it)
                }
            } else {
                // Unlike the other failure callbacks, this one also receives the code, so the view
                // can tell different non-200 codes apart.
                mView?.createVideoOrderFailed(it.message,it.code)
            }
        })
    }

    override fun queryFirstVip(json: JSONObject) {
        mModel?.queryFirstVip(json)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                // Here success means code 200 with no data. For example, code 200 with a data
                // object routes to queryFirstVipFailed with the message, the same callback used
                // for non-200 codes.
                if (it.data == null) {
                    mView?.queryFirstVipSuccess()
                } else {
                    mView?.queryFirstVipFailed(it.message)
                }

            } else {
                mView?.queryFirstVipFailed(it.message)
            }
        })

    }

}
