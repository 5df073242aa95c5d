/*
 * Fetches the user's block list by posting the given request to the block-list query path under
 * the base URL, and keeps no state.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.BlackListEntity
import com.normerex.kiki.http.MainApi
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.BlackListContract
import com.normerex.kiki.request.BlackListRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

/**
 * Model层实现类
 * */
class BlackListModel : BaseModel(), BlackListContract.Model {
    override fun requestBlackList(request: BlackListRequest): Observable<HttpResultKiKi<BlackListEntity>> {
        // The path is split over two lines but forms one string, so base "B" gives
        // "B/user/v1/queryUserBlackList.do".
        return MainRetrofit.getService<MainApi>()!!.requestBlackList(
            UserDataUtils.getBaseUrl()
                    + "/user/v1/queryUserBlackList.do", request
        )
    }

}
