/*
 * Builds the welcome screen's three network calls by joining the base URL from UserDataUtils with
 * an endpoint path and passing it to the shared MainRetrofit service. Each method returns the
 * Observable without subscribing, so the caller decides when the request runs.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.ConfigEntity
import com.normerex.kiki.bean.GetConfigBean
import com.normerex.kiki.constants.ServerConstants
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.WelcomeContract
import com.normerex.kiki.request.GetConfigRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

class WelcomeModel : BaseModel(), WelcomeContract.Model {
    override fun getConfig(request: GetConfigRequest): Observable<HttpResultKiKi<GetConfigBean>> {
        // A "/" is inserted between the base URL and the constant, so the constant is joined
        // without a leading slash of its own.
        return MainRetrofit.getService().getConfig(
            UserDataUtils.getBaseUrl() + "/" + ServerConstants.CONFIG_GET,request
        )
    }

    override fun queryExamineBuyAu(): Observable<HttpResultKiKi<JSONObject>> {
        // The path is read from port info each time this is called and is appended with no
        // separator, unlike getConfig.
        return MainRetrofit.getService().queryExamineBuyAu(
            UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.queryExamineBuyAu
        )
    }

    override fun querySystemConfig(json: JSONObject): Observable<HttpResultKiKi<ConfigEntity>> {
        // This fixed path already starts with its slash.
        return MainRetrofit.getService().querySystemConfig(
            UserDataUtils.getBaseUrl() + "/user/v2/androidSystemConfig", json
        )
    }
}
