/*
 * Backs the chat screen's contract with one network call per action: gifts, messaging config,
 * account lookup, greetings, video and voice orders, profile and relationship queries, block and
 * like changes, reports and VIP equity. The first five methods take their path from the port-info
 * configuration, and the rest append a fixed path to the base URL. No state is kept between calls,
 * and each method returns its Observable for the caller to subscribe.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AddLikeEntity
import com.normerex.kiki.bean.AudioOrderEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.OneKeyHiEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.bean.VideoOrderEntity
import com.normerex.kiki.http.MainApi
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.ChatContract
import com.normerex.kiki.request.BlackListUpdateRequest
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.GetgiftsRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.InsertPrivateChatRequest
import com.normerex.kiki.request.LikeRequest
import com.normerex.kiki.request.QueryGifDetailByIdRequest
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.ReportRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel
import io.reactivex.Observable

/**
 * Model层实现类
 * */
class ChatModel : BaseModel(), ChatContract.Model {
    /**
     * getPortInfo()?.inter?.getgiftsV2 yields null when either step is null, and Kotlin's string +
     * then appends the text "null". The request then goes to the base URL followed by "null"
     * instead of failing here, and the same holds for the next four methods.
     */
    override fun getgifts(request: GetgiftsRequest): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService<MainApi>().getgifts(UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.getgiftsV2, request)
    }

    override fun queryGifDetailById(request: QueryGifDetailByIdRequest): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService<MainApi>().queryGifDetailById(UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.queryGifDetailById, request)
    }

    /**
     * Takes no body: only the address is passed, unlike the other port-info calls.
     */
    override fun querySendImConfig(): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService<MainApi>().querySendImConfig(UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.querySendImConfig)
    }

    override fun insertPrivateChat(request: InsertPrivateChatRequest): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService<MainApi>().insertPrivateChat(UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.insertPrivateChat, request)
    }

    override fun getAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>> {
        return MainRetrofit.getService<MainApi>().getAccountInfo(UserDataUtils.getBaseUrl() + UserDataUtils.getPortInfo()?.inter?.queryUserAccountInfoByUserId, request)
    }

    /**
     * Also has no body, and the greeting list comes from a fixed path, not from the port-info
     * table.
     */
    override fun requestHiMsg(): Observable<HttpResultKiKi<List<OneKeyHiEntity>>> {
        return MainRetrofit.getService<MainApi>().requestHiMsg(
            UserDataUtils.getBaseUrl() + "/user/v2/greetWayConfig"
        )
    }

    override fun createVideoOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<VideoOrderEntity>> {
        return MainRetrofit.getService<MainApi>().createVideoOder(
            UserDataUtils.getBaseUrl() + "/center/v2/socket/createOrder.do", request
        )
    }

    /**
     * Takes the same CreateVideoOrderRequest as createVideoOrder, so only the path and the
     * AudioOrderEntity result differ.
     */
    override fun createAudioOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<AudioOrderEntity>> {
        return MainRetrofit.getService<MainApi>().createAudioOrder(
            UserDataUtils.getBaseUrl() + "/center/v2/voice/createVoiceOrder.do", request
        )
    }

    /**
     * Same path and call as queryUserInfo in AuthCenterModel, so both send to the same address.
     */
    override fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>> {
        return MainRetrofit.getService<MainApi>()
            .queryUserInfo(
                UserDataUtils.getBaseUrl() + "/user/v1/queryUserInfo.do", request
            )
    }

    override fun queryRelationship(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService<MainApi>().queryRelationship(
            UserDataUtils.getBaseUrl() + "/user/v1/queryRelationshipById.do", json
        )
    }

    /**
     * Adding returns a JSONObject while removing returns a Boolean, so callers read the two
     * results differently.
     */
    override fun addBlackList(request: BlackListUpdateRequest): Observable<HttpResultKiKi<JSONObject>> {
        // The !! turns a null service into an immediate NullPointerException. The same applies in
        // the block and like methods below that use it.
        return MainRetrofit.getService<MainApi>()!!
            .addBlackList(
                UserDataUtils.getBaseUrl() + "/user/v1/saveBlackUser.do", request
            )
    }

    override fun removeBlackList(request: BlackListUpdateRequest): Observable<HttpResultKiKi<Boolean>> {
        return MainRetrofit.getService<MainApi>()!!
            .removeBlackList(
                UserDataUtils.getBaseUrl() + "/user/v1/deleteBlackUser.do", request
            )
    }

    /**
     * Like and unlike both take a LikeRequest and post to the save and delete relationship paths.
     * Adding yields an AddLikeEntity and removing yields a String.
     */
    override fun requestAddLike(request: LikeRequest): Observable<HttpResultKiKi<AddLikeEntity>> {
        return MainRetrofit.getService<MainApi>()!!.requestAddLike(
            UserDataUtils.getBaseUrl()
                    + "/user/v1/saveRelationship.do", request
        )
    }

    override fun requestRemoveLike(request: LikeRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService<MainApi>()!!.requestRemoveLike(
            UserDataUtils.getBaseUrl()
                    + "/user/v1/deleteRelationship.do", request
        )
    }

    override fun requestReport(request: ReportRequest): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService<MainApi>().requestReport(
            UserDataUtils.getBaseUrl()
                    + "/user/v1/saveReport.do", request
        )
    }

    /**
     * queryVipEquity reads and updateEquity writes the user's equity, both with raw JSONObject
     * bodies whose fields are not checked here.
     */
    override fun queryVipEquity(json: JSONObject): Observable<HttpResultKiKi<UserVipEquityEntity>> {
        return MainRetrofit.getService<MainApi>().queryVipEquity(
            UserDataUtils.getBaseUrl()
                    + "/user/v2/queryUserEquity.do", json
        )
    }

    override fun updateEquity(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService<MainApi>().updateEquity(
            UserDataUtils.getBaseUrl()
                    + "/user/v2/updateUserEquity.do", json
        )
    }

}
