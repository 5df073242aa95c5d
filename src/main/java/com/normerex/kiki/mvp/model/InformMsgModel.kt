/*
 * Wraps a single service call that fetches push messages for the request's type and returns the
 * service Observable untouched.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.QueryPushMsgByTypeBean
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.InformMsgContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryPushMsgByTypeRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class InformMsgModel : BaseModel(), InformMsgContract.Model {
    override fun queryPushMsgByType(request: QueryPushMsgByTypeRequest): Observable<HttpResultKiKi<QueryPushMsgByTypeBean>> {
        // The path comes from the stored port info, and if that info or its field is null the
        // template puts the text null into the address.
        return MainRetrofit.getService().queryPushMsgByType(
            "${UserDataUtils.getBaseUrl()}${UserDataUtils.getPortInfo()?.inter?.queryPushMsgByType}",
            request
        )
    }

}
