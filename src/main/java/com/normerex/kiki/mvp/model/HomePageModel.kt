/*
 * Supplies the home page's user feed, video order creation and first-VIP info through
 * MainRetrofit.service. The feed call picks its endpoint from a switch string passed in by the
 * caller. The other two calls use fixed paths under the base URL.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.QueryNearByVoNewBean
import com.normerex.kiki.bean.VideoOrderEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.HomePageContact
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class HomePageModel : BaseModel(), HomePageContact.Model {


    /**
     * Any value other than "0", including an empty string, takes the port-info path; if that info
     * or its inter is null, the appended path becomes the text "null".
     */
    override fun queryNearByVoNew(request: JSONObject, systemSwitch: String): Observable<HttpResultKiKi<QueryNearByVoNewBean>> {
          // switch "0" loads the audit home page data instead of the configured endpoint
          return if ("0" == systemSwitch) {
                MainRetrofit.service
                        .queryNearByVoNew(UserDataUtils.getBaseUrl() + "/user/v2/queryAuditHomePageData.do", request)
          } else {
                MainRetrofit.service.queryNearByVoNew(UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.queryNearByVoNew, request)
          }
    }

    override fun createVideoOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<VideoOrderEntity>> {
        return MainRetrofit.service
                .createVideoOder(UserDataUtils.getBaseUrl() + "/center/v2/socket/createOrder.do", request)
    }

    override fun queryFirstVip(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.service
                .queryFirstVip(UserDataUtils.getBaseUrl() + "/user/v2/queryUserVipInitialInfo", json)
    }
}
