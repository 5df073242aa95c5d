/*
 * Serves the VIP info contract with two pass-through calls, one for the VIP equity configuration
 * and one for the user info query. Each prefixes a fixed path with UserDataUtils.baseUrl and
 * returns the service Observable unchanged.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.VipEquityConfigEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.VipInfoContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class VipInfoModel: BaseModel(), VipInfoContract.Model {

    /**
     * The result is an ArrayList rather than a List, matching the service method's declared type.
     */
    override fun queryEquityVipConfig(request: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<VipEquityConfigEntity>>> {
        return MainRetrofit.service.queryVipEquityConfig(UserDataUtils.baseUrl + "/user/v2/queryAppVipConfig", request)
    }

    override fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>> {
        return MainRetrofit.service.queryUserInfo(UserDataUtils.baseUrl + "/user/v1/queryUserInfo.do", request)
    }
}
