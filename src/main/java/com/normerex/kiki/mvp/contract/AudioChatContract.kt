/*
 * Ties an audio chat screen's view, model and presenter for gift configuration, answer
 * verification, call pricing, account info, user equity and gift giving. Each Presenter method
 * mirrors a Model method by name and argument, and the View success callbacks match the Model
 * payload types, so changing a payload type means changing all three interfaces together.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AnswerEntity
import com.normerex.kiki.bean.AudioPriceConfigEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.QueryGratuityConfigBean
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.request.AnswerVerifyRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.RewardgiftsRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface AudioChatContract {

    interface View : IView {
        fun queryGiftConfigSuccess(list: List<QueryGratuityConfigBean>)
        fun answerVerifySuccess(entity: AnswerEntity)
        /**
         * Unlike the other failure callbacks, this one also carries an integer error code.
         */
        fun answerVerifyFailed(message: String, errorCode: Int)
        fun queryAudioPriceSuccess(entity: AudioPriceConfigEntity)
        fun queryAccountInfoSuccess(entity: GetAccountInfoBean)
        /**
         * Paired with Model.queryUserEquity through its UserVipEquityEntity payload, despite the
         * different name.
         */
        fun queryVipEquitySuccess(entity: UserVipEquityEntity)
        fun givingSuccess(jsonObject: JSONObject)
        fun requestFailed(message: String)
        /**
         * Kept apart from requestFailed, so a giving failure can be told from failures of the
         * other calls.
         */
        fun givingFailed(message: String)
    }

    interface Model : IModel {
        fun queryGiftConfig(): Observable<HttpResultKiKi<List<QueryGratuityConfigBean>>>
        fun answerVerify(request: AnswerVerifyRequest): Observable<HttpResultKiKi<AnswerEntity>>
        fun queryAudioPrice(json: JSONObject): Observable<HttpResultKiKi<AudioPriceConfigEntity>>
        fun queryAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>>
        fun queryUserEquity(json: JSONObject): Observable<HttpResultKiKi<UserVipEquityEntity>>
        /**
         * Returns a raw JSONObject payload, the same type that givingSuccess takes.
         */
        fun requestGiving(request: RewardgiftsRequest): Observable<HttpResultKiKi<JSONObject>>
    }


    interface Presenter : IPresenter<View> {
        /**
         * 查询礼物类型配置
         */
        fun queryGiftConfig()

        fun answerVerify(request: AnswerVerifyRequest)

        /**
         * 查询音频通话价格
         */
        fun queryAudioPrice(json: JSONObject)

        /**
         * 查询账户信息
         */
        fun queryAccountInfo(request: GetAccountRequest)

        /**
         * 请求礼物打赏
         */
        fun requestGiving(request: RewardgiftsRequest)

        /**
         * 查询用户权益
         */
        fun queryUserEquity(json: JSONObject)
    }
}
