/*
 * Performs a VIP exchange for the web screen through WebModel. A 200 response calls
 * vipExchangeSuccess, and any other code passes the message to vipExchangeFailed.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.WebContract
import com.normerex.kiki.mvp.model.WebModel
import com.normerex.kiki.request.vipExchangeRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class WebPresenter : BasePresenter<WebContract.Model, WebContract.View>(), WebContract.Presenter {

    override fun createModel(): WebContract.Model? {
        return WebModel()
    }

    override fun vipExchange(request: vipExchangeRequest) {
        mModel?.vipExchange(request)?.subscribe(mView, next = {
            if (it.code == 200) {
                // Success depends only on the code. The response data is never read.
                mView?.vipExchangeSuccess()
            } else {
                mView?.vipExchangeFailed(it.message)
            }
        })
    }
}
