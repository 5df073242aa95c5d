/*
 * Sends the account cancellation request for the settings screen, posting the given JSON to
 * updateCancellation.do under the current base URL and returning the wrapped String reply.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.SystemSettingContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class SystemSettingModel : BaseModel(), SystemSettingContract.Model {
    override fun unregister(json: JSONObject): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.service.unregister("${UserDataUtils.getBaseUrl()}/user/v1/updateCancellation.do", json)
    }
}
