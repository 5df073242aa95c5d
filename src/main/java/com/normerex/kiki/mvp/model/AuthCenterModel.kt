/*
 * Supplies the authentication-center calls: user info, the check-failure reason and the VIP auth
 * config. Each method appends a fixed path to the base URL, which is read on every call, and
 * passes the body to the matching MainApi method. No method keeps state, and each returns its
 * Observable unsubscribed.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AuthEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.http.MainApi
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.AuthCenterContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

class AuthCenterModel : BaseModel(), AuthCenterContract.Model {
    override fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>> {
        return MainRetrofit.getService<MainApi>().queryUserInfo(UserDataUtils.getBaseUrl() + "/user/v1/queryUserInfo.do", request)
    }

    /**
     * The body is a raw JSONObject, so its fields are not checked by a request type as they are in
     * the other two methods.
     */
    override fun queryFailedReason(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService<MainApi>()
            .queryFailedReason(UserDataUtils.getBaseUrl() + "/user/v2/queryAnchorCheckInfo", json)
    }

    override fun queryAuthInfo(request: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<AuthEntity>>> {
        return MainRetrofit.getService<MainApi>()
            .queryAuthInfo(UserDataUtils.getBaseUrl() + "/user/v2/queryAppVipConfig", request)
    }
}
