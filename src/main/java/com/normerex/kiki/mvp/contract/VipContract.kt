/*
 * Declares the MVP contract for VIP purchase: three Presenter requests mirror Model methods of the
 * same names and argument types. Each Model method returns an RxJava Observable wrapping its
 * payload in HttpResultKiKi, and the View's success callbacks take those same payload types.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.MidPayEntity
import com.normerex.kiki.bean.VipConfigEntity
import com.normerex.kiki.bean.VipEquityConfigEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.VipConfigRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import java.util.ArrayList

interface VipContract {
    interface Presenter : IPresenter<View> {
        fun queryVipConfig(json: JSONObject)
        fun requestPay(json: JSONObject)
        fun queryEquityVipConfig(request: VipConfigRequest)
    }

    interface View : IView {
        fun onQuerySuccess(list: List<VipConfigEntity>)
        fun requestPaySuccess(entity: MidPayEntity)
        /**
         * Payment failures carry a numeric code alongside the message, unlike the plain
         * requestFailed callback below.
         */
        fun requestPayError(message: String, code: Int)
        fun requestConfigSuccess(list: ArrayList<VipEquityConfigEntity>)
        fun requestFailed(message: String)
    }

    interface Model : IModel {
        fun queryVipConfig(json: JSONObject): Observable<HttpResultKiKi<List<VipConfigEntity>>>
        fun requestPay(json: JSONObject): Observable<HttpResultKiKi<MidPayEntity>>
        fun queryEquityVipConfig(request: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<VipEquityConfigEntity>>>
    }
}
