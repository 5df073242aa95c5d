/*
 * Supplies the video guide contract with three calls. Each returns the service Observable directly
 * after prefixing a fixed path with UserDataUtils.baseUrl.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.VideoOrderEntity
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.VideoGuideContract
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class VideoGuideModel : BaseModel(), VideoGuideContract.Model {

    /**
     * Creates an order on a center path that is separate from the validOrder path
     * VideoChatModel.answerVerify posts to under the same center prefix.
     */
    override fun createVideoOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<VideoOrderEntity>> {
        return MainRetrofit.service.createVideoOder(UserDataUtils.baseUrl + "/center/v2/socket/createOrder.do", request)
    }

    /**
     * Identical in path and service method to the queryUserInfo calls in VipCenterModel and
     * VipInfoModel, so the three must change together.
     */
    override fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>> {
        return MainRetrofit.service.queryUserInfo(UserDataUtils.baseUrl + "/user/v1/queryUserInfo.do", request)
    }

    override fun queryVideoDiamondConfig(jsonObject: JSONObject): Observable<HttpResultKiKi<VideoPriceConfigEntity>> {
        return MainRetrofit.service.queryVideoDiamondConfig(UserDataUtils.baseUrl + "/user/v2/queryUserDiamondConfigByUserId",jsonObject)
    }
}
