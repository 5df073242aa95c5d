/*
 * Declares the privacy settings contract. It covers the who-viewed-me listing with its setting and
 * price, the photo unlock price, the audio message price, and closing the private chat channel.
 * Each of the nine Presenter methods has a same-named Model method that takes a JSONObject and
 * returns an Observable of HttpResultKiKi. The View has one failure callback, onFailed.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AudioPriceConfigEntity
import com.normerex.kiki.bean.NoneMeEntity
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface PrivateContract {
    interface Presenter : IPresenter<View> {

        // 查询谁看过我
        fun queryNoneMe(jsonObject: JSONObject)

        // 谁看过我配置
        fun noneMeSetting(jsonObject: JSONObject)

        // 谁看过我配置 查询钻石价格列表
        fun queryVideoDiamondConfig(jsonObject: JSONObject)

        // 谁看过我 配置钻石
        fun updatePrice(jsonObject: JSONObject)

        // 查询照片解锁价格
        fun queryUnlockPhoto(jsonObject: JSONObject)

        // 配置照片解锁钻石
        fun updateUnLockPrice(json: JSONObject)

        // 查询语音价格配置列表
        fun queryAudioPrice(json: JSONObject)

        // 配置语音消息
        fun updateAudioPrice(json: JSONObject)

        // 关闭私密聊天通道
        fun noneChatAccount(jsonObject: JSONObject)
    }

    interface Model : IModel {
        fun queryNoneMe(jsonObject: JSONObject): Observable<HttpResultKiKi<NoneMeEntity>>
        /**
         * noneMeSetting, updatePrice and updateAudioPrice yield a String payload. Their success
         * callbacks, setNoneSuccess, updateSuccess and updateAudioSuccess, are the View methods
         * that take a String.
         */
        fun noneMeSetting(jsonObject: JSONObject): Observable<HttpResultKiKi<String>>
        fun queryVideoDiamondConfig(jsonObject: JSONObject): Observable<HttpResultKiKi<VideoPriceConfigEntity>>
        fun updatePrice(jsonObject: JSONObject): Observable<HttpResultKiKi<String>>
        fun queryUnlockPhoto(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        /**
         * updateUnLockPrice yields a JSONObject, but updateUnlockSuccess takes no argument, as in
         * PhotoLockContract.
         */
        fun updateUnLockPrice(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        fun queryAudioPrice(json: JSONObject): Observable<HttpResultKiKi<AudioPriceConfigEntity>>
        fun updateAudioPrice(json: JSONObject): Observable<HttpResultKiKi<String>>
        /**
         * The JSONObject payload matches noneChatAccountSuccess, which takes the raw JSONObject
         * rather than a typed bean.
         */
        fun noneChatAccount(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>
    }

    interface View : IView {
        fun onFailed(message: String)
        fun queryNoneMeSuccess(entity: NoneMeEntity)
        fun setNoneSuccess(message: String)
        fun queryVideoPriceConfigSuccess(entity: VideoPriceConfigEntity)
        fun updateSuccess(message: String)
        fun queryUnLockPhotoSuccess(jsonObject: JSONObject)
        fun updateUnlockSuccess()
        fun queryAudioPriceSuccess(entity: AudioPriceConfigEntity)
        fun updateAudioSuccess(message: String)
        fun noneChatAccountSuccess(jsonObject: JSONObject)
    }
}
