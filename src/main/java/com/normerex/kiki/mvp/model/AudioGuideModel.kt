/*
 * Implements a two-call Model for user info and voice pricing; each method joins
 * UserDataUtils.getBaseUrl() with a fixed path and returns the MainRetrofit service's Observable
 * for the caller to subscribe to.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AudioPriceConfigEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.AudioGuideContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class AudioGuideModel : BaseModel(), AudioGuideContract.Model {
    override fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>> {
        return MainRetrofit.getService().queryUserInfo(
            UserDataUtils.getBaseUrl() + "/user/v1/queryUserInfo.do",
            request
        )
    }

    override fun queryAudioPrice(json: JSONObject): Observable<HttpResultKiKi<AudioPriceConfigEntity>> {
        // Same path and service method as AudioChatModel.queryAudioPrice, so a change to that
        // endpoint needs both classes updated.
        return MainRetrofit.getService().queryAudioDiamondConfig(
            UserDataUtils.getBaseUrl() + "/user/v2/queryUserDiamondConfigWithVoice",
            json
        )
    }
}
