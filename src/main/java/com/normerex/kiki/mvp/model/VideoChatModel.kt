/*
 * Backs the video chat contract with one network call per method: each builds a full URL by
 * appending a fixed path to UserDataUtils.baseUrl and hands it, with any request body, to
 * MainRetrofit.service. Nothing is cached, combined or transformed here. Each Observable goes back
 * to the caller as returned, so subscription, threading and error handling sit with whoever
 * subscribes.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AnswerEntity
import com.normerex.kiki.bean.DiamondConfigEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.QueryGratuityConfigBean
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.VideoChatContract
import com.normerex.kiki.request.AnswerVerifyRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.ReportRequest
import com.normerex.kiki.request.RewardgiftsRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class VideoChatModel: BaseModel(), VideoChatContract.Model {

    /**
     * 视频聊天验证
     */
    override fun answerVerify(request: AnswerVerifyRequest): Observable<HttpResultKiKi<AnswerEntity>> {
        // The base URL is read at call time rather than stored, so each call uses whatever
        // UserDataUtils.baseUrl holds at that moment.
        return MainRetrofit.service.answerVerify(UserDataUtils.baseUrl + "/center/v2/socket/video/validOrder",request)
    }

    /**
     * 举报
     */
    override fun requestReport(request: ReportRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.service.requestReport(UserDataUtils.baseUrl + "/user/v1/saveReport.do", request)
    }

    /**
     * 获取礼物列表
     */
    override fun queryGiftList(): Observable<HttpResultKiKi<List<QueryGratuityConfigBean>>> {
        return MainRetrofit.service.queryGiftList(UserDataUtils.baseUrl + "/pay/v1/queryGratuityConfig.do")
    }

    /**
     * 查询账户余额
     */
    override fun queryAccountDetail(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>> {
        // Uses the same path as VipCenterModel.queryUserAccountInfo but goes through the service's
        // queryAccountInfo method instead of getAccountInfo, so a change to that path or its
        // response type must be checked in both places.
        return MainRetrofit.service.queryAccountInfo(UserDataUtils.baseUrl + "/pay/v1/account/queryUserAccountInfoByUserId.do", request)
    }

    /**
     * 打赏赠送礼物
     */
    override fun requestGiving(request: RewardgiftsRequest): Observable<HttpResultKiKi<JSONObject>> {
        // The reply is typed as a raw fastjson JSONObject rather than a bean, so callers read its
        // fields by key.
        return MainRetrofit.service.rewardgifts(UserDataUtils.baseUrl + "/pay/v2/gratuity/rewardgiftsAndGetGifts.do", request)
    }

    /**
     * 查询钻石配置
     */
    override fun queryDiamondsConfig(): Observable<HttpResultKiKi<List<DiamondConfigEntity>>> {
        return MainRetrofit.service.queryDiamondsConfig(UserDataUtils.baseUrl + "/user/v1/queryAndroidDiamonds.do")
    }

    /**
     * 查询视频房间价格
     */
    override fun queryVideoDiamondConfig(jsonObject: JSONObject): Observable<HttpResultKiKi<VideoPriceConfigEntity>> {
        // Shares this exact path and service method with VideoGuideModel.queryVideoDiamondConfig,
        // and passes the untyped JSONObject body through unchanged.
        return MainRetrofit.service.queryVideoDiamondConfig(UserDataUtils.baseUrl + "/user/v2/queryUserDiamondConfigByUserId",jsonObject)
    }

    /**
     * 查询用户特权
     */
    override fun queryUserEquity(json: JSONObject): Observable<HttpResultKiKi<UserVipEquityEntity>> {
        return MainRetrofit.service.queryVipEquity(UserDataUtils.baseUrl + "/user/v2/queryUserEquity.do", json)
    }

}
