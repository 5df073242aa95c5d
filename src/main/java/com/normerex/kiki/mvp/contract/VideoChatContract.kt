/*
 * Declares the roles used during a video chat. These cover reporting, giving gifts, listing gifts,
 * answer verification, account balance, the diamond and video price configurations, and the user's
 * VIP equity. The Model returns each as an Observable of HttpResultKiKi. The Presenter has the
 * same eight calls without return values, and the View receives payloads through typed success
 * callbacks.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AnswerEntity
import com.normerex.kiki.bean.DiamondConfigEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.QueryGratuityConfigBean
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.request.AnswerVerifyRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.ReportRequest
import com.normerex.kiki.request.RewardgiftsRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface VideoChatContract {
    interface Model : IModel {
        fun requestReport(request: ReportRequest): Observable<HttpResultKiKi<String>>
        fun requestGiving(request:RewardgiftsRequest): Observable<HttpResultKiKi<JSONObject>>
        fun queryGiftList(): Observable<HttpResultKiKi<List<QueryGratuityConfigBean>>>
        fun answerVerify(request: AnswerVerifyRequest): Observable<HttpResultKiKi<AnswerEntity>>
        fun queryAccountDetail(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>>
        fun queryDiamondsConfig(): Observable<HttpResultKiKi<List<DiamondConfigEntity>>>
        /**
         * queryVideoDiamondConfig takes a JSONObject and yields a VideoPriceConfigEntity, and
         * VideoGuideContract declares the same call.
         */
        fun queryVideoDiamondConfig(jsonObject: JSONObject): Observable<HttpResultKiKi<VideoPriceConfigEntity>>
        fun queryUserEquity(json: JSONObject): Observable<HttpResultKiKi<UserVipEquityEntity>>
    }

    interface View : IView {
        fun queryGiftSuccess(entity: List<QueryGratuityConfigBean>)
        fun queryGiftFailed(message: String)

        /**
         * reportSuccess takes the String from requestReport. requestSuccess and requestFailed also
         * carry only a String, and this interface does not tie them to any one call.
         */
        fun reportSuccess(message: String)

        fun requestSuccess(message: String)
        fun requestFailed(message: String)

        fun givingSuccess(jsonObject: JSONObject)
        fun givingFailed(message: String)
        fun queryDiamondsSuccess(entity: List<DiamondConfigEntity>)
        fun queryAccountSuccess(entity: GetAccountInfoBean)
        fun answerSuccess(entity: AnswerEntity)
        /**
         * answerFailed is the only failure callback in this contract that carries an Int code as
         * well as the message, so a caller can branch on the number instead of the text.
         */
        fun answerFailed(message: String, code: Int)
        fun queryVideoPriceConfigSuccess(entity: VideoPriceConfigEntity)
        fun queryVipEquitySuccess(entity: UserVipEquityEntity)

    }

    interface Presenter : IPresenter<View> {
        fun requestReport(request: ReportRequest)
        fun requestGiving(request: RewardgiftsRequest)
        fun queryGiftList()
        fun answerVerify(request: AnswerVerifyRequest)
        fun queryAccountDetail(request: GetAccountRequest)
        fun queryDiamondsConfig()
        fun queryVideoDiamondConfig(json: JSONObject)
        fun queryUserEquity(json: JSONObject)

    }
}
