/*
 * Provides three calls on the base URL for a user's label fields: reading the user's labels,
 * reading the values that can be chosen for a type, and inserting a label. Each passes its JSON
 * object straight through and returns the service Observable, holding no state between calls.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.UserLabelEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.LabelContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class LabelModel : BaseModel(), LabelContract.Model {
    override fun queryUserLabel(json: JSONObject): Observable<HttpResultKiKi<UserLabelEntity>> {
        return MainRetrofit.getService().queryUserLabel(
            UserDataUtils.getBaseUrl() + "/user/v2/queryUserFieldByUserIdAndType",
            json
        )
    }

    /**
     * The result here is a plain list of strings rather than an entity bean.
     */
    override fun queryLabelConfig(json: JSONObject): Observable<HttpResultKiKi<ArrayList<String>>> {
        return MainRetrofit.getService().queryLabelConfig(
            UserDataUtils.getBaseUrl() + "/user/v2/queryUserFieldChooseByType",
            json
        )
    }

    override fun insertUserLabel(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().insertUserLabel(
            UserDataUtils.getBaseUrl() + "/user/v2/insertUserField",
            json
        )
    }
}
