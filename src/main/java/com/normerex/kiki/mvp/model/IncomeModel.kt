/*
 * Wraps one service call that posts the given JSON object to the bill query path under the base
 * URL and returns the Observable of the wrapped income result, keeping no state between calls.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.IncomeEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.IncomeContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class IncomeModel : BaseModel(), IncomeContract.Model {
    override fun queryIncomeList(jsonObject: JSONObject): Observable<HttpResultKiKi<IncomeEntity>> {
        return MainRetrofit.getService().queryIncomeList(
            UserDataUtils.getBaseUrl() + "/user/v1/queryUserbill.do",jsonObject
        )
    }
}
