/*
 * Loads the list of choosable values for the signing screen by posting a JSON body to the
 * queryUserFieldChooseByType endpoint; the result arrives as an ArrayList of strings inside the
 * HttpResultKiKi wrapper.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.SignContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

import java.util.ArrayList

/**
 * Description:签约 model层
 */
class SignModel : BaseModel(), SignContract.Model {
    override fun querySignConfig(json: JSONObject): Observable<HttpResultKiKi<ArrayList<String>>> {
        return MainRetrofit.service.querySignConfig("${UserDataUtils.getBaseUrl()}/user/v2/queryUserFieldChooseByType", json)
    }
}
