/*
 * Ties an audio guide screen's view, model and presenter for two reads: a user's profile via
 * QueryUserInfoRequest and audio call prices via a raw JSONObject. Each read has a matching
 * success callback, and onFailed is the only error callback.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AudioPriceConfigEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface AudioGuideContract {

    interface View : IView {

        fun queryUserInfoSuccess(entity: UserBean)
        fun queryAudioPriceSuccess(entity: AudioPriceConfigEntity)
        fun onFailed(message: String)
    }

    interface Model : IModel {
        fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>>
        /**
         * Same signature as the audio chat Model's queryAudioPrice, returning
         * AudioPriceConfigEntity.
         */
        fun queryAudioPrice(json: JSONObject): Observable<HttpResultKiKi<AudioPriceConfigEntity>>
    }

    interface Presenter : IPresenter<View> {
        fun queryUserInfo(request: QueryUserInfoRequest)
        fun queryAudioPrice(json: JSONObject)
    }
}
