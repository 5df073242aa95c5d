/*
 * Sends gift and account requests to MainRetrofit.service, taking each path from
 * UserDataUtils.getPortInfo()?.inter rather than a fixed string and appending it to the base URL
 * at call time. No state is kept, and each call returns the service's Observable unchanged.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.QueryGratuityConfigBean
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.GiftContract
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.HttpResultKiKiList
import com.normerex.kiki.request.RewardgiftsRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class GiftModel : BaseModel(), GiftContract.Model {

      override fun rewardgifts(request: RewardgiftsRequest): Observable<HttpResultKiKi<JSONObject>> {
            // If getPortInfo() or its inter is null, the safe call yields null and string
            // concatenation appends the text "null" to the base URL.
            return MainRetrofit.service.rewardgifts(UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.rewardgifts, request)
      }

      override fun getAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>> {
            return MainRetrofit.service.getAccountInfo(UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.queryUserAccountInfoByUserId, request)
      }

      /**
       * It takes no request body; the HttpResultKiKiList wrapper carries the list of configs.
       */
      override fun queryGratuityConfig(): Observable<HttpResultKiKiList<QueryGratuityConfigBean>> {
            return MainRetrofit.service.queryGratuityConfig(UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.queryGratuityConfig)
      }
}
