/*
 * Provides the VIP center contract with four requests: VIP configuration, user info, account
 * balance and VIP purchase. Each method appends a fixed path to UserDataUtils.baseUrl and returns
 * the service Observable with no further processing.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.VipConfigEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.VipCenterContract
import com.normerex.kiki.request.BuyVipRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class VipCenterModel: BaseModel(), VipCenterContract.Model {

    /**
     * 获取vip配置
     */
    override fun queryVipConfig(): Observable<HttpResultKiKi<List<VipConfigEntity>>> {
        // Takes no request body, so only the URL is passed to the service.
        return MainRetrofit.service.queryVipConfig(UserDataUtils.baseUrl + "/pay/account/queryUserByVipConfig.do")
    }

    override fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>> {
        return MainRetrofit.service.queryUserInfo(UserDataUtils.baseUrl + "/user/v1/queryUserInfo.do", request)
    }

    /**
     * 获取虚拟币余额
     */
    override fun queryUserAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>> {
        // Uses the service's getAccountInfo method on the same path that VideoChatModel reaches
        // through queryAccountInfo.
        return MainRetrofit.service.getAccountInfo(UserDataUtils.baseUrl + "/pay/v1/account/queryUserAccountInfoByUserId.do", request)
    }

    /**
     * 购买vip
     */
    override fun requestBuyVip(request: BuyVipRequest): Observable<HttpResultKiKi<String>> {
        // The purchase result is typed as a plain String inside HttpResultKiKi.
        return MainRetrofit.service.requestBuyVip(UserDataUtils.baseUrl + "/pay/v1/account/buyVip.do", request)
    }

}
