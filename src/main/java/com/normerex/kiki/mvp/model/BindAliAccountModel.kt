/*
 * Sends the request that binds a payout account: it appends the fixed insert path to the base URL
 * and returns the unsubscribed Observable.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.http.MainApi
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.BindAliAccountContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

/**
 * Model
 * */
class BindAliAccountModel : BaseModel(), BindAliAccountContract.Model {
    override fun bindAliAccount(jsonObject: JSONObject): Observable<HttpResultKiKi<String>> {
        // The !! makes a null service throw a NullPointerException at call time, before any
        // Observable exists.
        return MainRetrofit.getService<MainApi>()!!
            .bindAliAccount(
                UserDataUtils.getBaseUrl() + "/pay/v1/account/insertAlipayInfo.do", jsonObject
            )
    }

}
