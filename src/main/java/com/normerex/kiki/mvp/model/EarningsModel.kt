/*
 * Covers the earnings screen's payout calls: looking up the bound payout account, reading account
 * info, unbinding the account and applying for a withdrawal. Each method posts its body to a fixed
 * /pay path under the base URL and returns the Observable unsubscribed. The methods share no
 * state.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AliPayEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.http.MainApi
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.EarningsContract
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

/**
 * Model
 * */
class EarningsModel : BaseModel(), EarningsContract.Model {
    override fun queryAliPayBind(jsonObject: JSONObject): Observable<HttpResultKiKi<AliPayEntity>> {
        return MainRetrofit.getService<MainApi>()
            .queryAliPayBind(
                UserDataUtils.getBaseUrl() + "/pay/v1/account/queryAlipayInfo.do", jsonObject
            )
    }

    /**
     * Reads the same kind of account info as getAccountInfo in ChatModel. This one uses a fixed
     * path where ChatModel uses the port-info value, so the two can resolve to different
     * addresses.
     */
    override fun queryAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>> {
        return MainRetrofit.getService<MainApi>()!!
            .queryAccountInfo(
                UserDataUtils.getBaseUrl() + "/pay/v1/account/queryUserAccountInfoByUserId.do",
                request
            )
    }

    /**
     * Unbinding and the withdrawal request both return only a String, so their results carry no
     * structured data.
     */
    override fun unBindAliAccount(jsonObject: JSONObject): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService<MainApi>()!!
            .unBindAliAccount(
                UserDataUtils.getBaseUrl() + "/pay/v1/account/deleteAlipayInfo.do",
                jsonObject
            )
    }

    override fun applyExtractSum(jsonObject: JSONObject): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService<MainApi>()!!
            .applyExtractSum(
                UserDataUtils.getBaseUrl() + "/pay/v1/insertOderDrawCashDetail.do", jsonObject
            )
    }

}
