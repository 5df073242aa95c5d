/*
 * Sends the web contract's VIP exchange request to a path read from port info.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.WebContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.vipExchangeRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class WebModel: BaseModel(), WebContract.Model {

    override fun vipExchange(request: vipExchangeRequest): Observable<HttpResultKiKi<JSONObject>> {
        // If getPortInfo() or its inter entry is null, the safe call yields null and Kotlin's
        // string concatenation appends the text "null" to the base URL.
        return MainRetrofit.service.vipExchange(UserDataUtils.baseUrl +  UserDataUtils.getPortInfo()?.inter?.vipExchange, request)
    }
}
