/*
 * Fetches the about-me list for the presenter by posting a ReadMeRequest to the queryReadMeList
 * endpoint through the shared Retrofit service; the path is appended to whatever base URL
 * UserDataUtils returns at call time.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.ReadMeEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.ReadMeContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.ReadMeRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

/**
 * Description:关于我 model层
 */
class ReadMeModel : BaseModel(), ReadMeContract.Model {
    override fun queryReadMeList(request: ReadMeRequest): Observable<HttpResultKiKi<ReadMeEntity>> {
        return MainRetrofit.service.queryReadMeList("${UserDataUtils.getBaseUrl()}/user/v1/queryReadMeList.do", request)
    }
}
