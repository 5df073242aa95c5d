/*
 * Declares a one-request MVP contract: the Presenter sends a VipConfigRequest, and the View gets
 * either the resulting equity list or a failure message.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.VipEquityConfigEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.VipConfigRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import java.util.ArrayList

interface VipGuideContract {

    interface Presenter : IPresenter<View> {
        fun queryVipConfig(request: VipConfigRequest)
    }

    interface View : IView {
        fun requestConfigSuccess(list: ArrayList<VipEquityConfigEntity>)
        fun requestFailed(message: String)
    }

    interface Model : IModel {
        /**
         * Uses the same request and result types as queryEquityVipConfig in VipContract and
         * VipInfoContract, despite the different name.
         */
        fun queryVipConfig(request: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<VipEquityConfigEntity>>>
    }

}
