/*
 * Implements the audio-chat Model as six thin wrappers over MainRetrofit: each joins
 * UserDataUtils.getBaseUrl() with a fixed path and returns the service's Observable unchanged,
 * leaving subscription and result handling to the caller. The calls cover gift config, account
 * info, gift giving, voice pricing, answer validation and VIP equity.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AnswerEntity
import com.normerex.kiki.bean.AudioPriceConfigEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.QueryGratuityConfigBean
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.AudioChatContract
import com.normerex.kiki.request.AnswerVerifyRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.RewardgiftsRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class AudioChatModel : BaseModel(), AudioChatContract.Model {
    override fun queryGiftConfig(): Observable<HttpResultKiKi<List<QueryGratuityConfigBean>>> {
        return MainRetrofit.getService().queryGiftList(
            UserDataUtils.getBaseUrl() + "/pay/v1/queryGratuityConfig.do"
        )
    }

    override fun queryAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>> {
        return MainRetrofit.getService().queryAccountInfo(
            UserDataUtils.getBaseUrl() + "/pay/v1/account/queryUserAccountInfoByUserId.do",
            request
        )
    }

    override fun requestGiving(request: RewardgiftsRequest): Observable<HttpResultKiKi<JSONObject>> {
        // Goes through the service's rewardgifts method under /pay/v2/gratuity, whereas gift
        // config and account info use v1 pay paths.
        return MainRetrofit.getService().rewardgifts(
            UserDataUtils.getBaseUrl() + "/pay/v2/gratuity/rewardgiftsAndGetGifts.do",
            request
        )
    }

    override fun queryAudioPrice(json: JSONObject): Observable<HttpResultKiKi<AudioPriceConfigEntity>> {
        // This path and validOrder lack the .do suffix the others carry; paths are sent exactly as
        // written. The same endpoint is used by AudioGuideModel.queryAudioPrice.
        return MainRetrofit.getService().queryAudioDiamondConfig(
            UserDataUtils.getBaseUrl() + "/user/v2/queryUserDiamondConfigWithVoice",
            json
        )
    }

    override fun answerVerify(request: AnswerVerifyRequest): Observable<HttpResultKiKi<AnswerEntity>> {
        return MainRetrofit.getService().answerVerify(
            UserDataUtils.getBaseUrl() + "/center/v2/voice/validOrder",
            request
        )
    }

    override fun queryUserEquity(json: JSONObject): Observable<HttpResultKiKi<UserVipEquityEntity>> {
        return MainRetrofit.getService().queryVipEquity(
            UserDataUtils.getBaseUrl() + "/user/v2/queryUserEquity.do",
            json
        )
    }
}
