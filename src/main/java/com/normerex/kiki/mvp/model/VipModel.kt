/*
 * Backs the VIP purchase contract. It loads VIP plans, places a payment order and loads equity
 * configuration, each by joining UserDataUtils.baseUrl with a fixed path and returning the service
 * Observable.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.MidPayEntity
import com.normerex.kiki.bean.VipConfigEntity
import com.normerex.kiki.bean.VipEquityConfigEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.VipContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class VipModel: BaseModel(), VipContract.Model {

    /**
     * Unlike VipCenterModel.queryVipConfig, this variant posts a JSONObject body to a different
     * path and uses the service's queryNewVipConfig method.
     */
    override fun queryVipConfig(json: JSONObject): Observable<HttpResultKiKi<List<VipConfigEntity>>> {
        return MainRetrofit.service.queryNewVipConfig(UserDataUtils.baseUrl + "/pay/account/queryUserByVipConfigByVipType.do", json)
    }

    /**
     * The JSONObject body is sent exactly as the caller built it, and the MidPayEntity reply is
     * not inspected here.
     */
    override fun requestPay(json: JSONObject): Observable<HttpResultKiKi<MidPayEntity>> {
        return MainRetrofit.service.requestPay(UserDataUtils.baseUrl + "/pay/v2/middleGroupPayOrder", json)
    }

    override fun queryEquityVipConfig(request: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<VipEquityConfigEntity>>> {
        return MainRetrofit.service.queryVipEquityConfig(UserDataUtils.baseUrl + "/user/v2/queryAppVipConfig", request)
    }
}
