/*
 * Sends each video-chat request from the view to the model and turns each reply into one view
 * callback. Every method follows the same path: it calls the model through mModel, then passes the
 * result to subscribe with mView and an onSuccess handler that checks the reply code. A code of
 * 200 hands the reply's data (or, for reports, its message) to a success callback. Any other code
 * goes to a failure callback. Report, account, diamond, price and equity failures all share
 * requestFailed, so the view cannot tell them apart by callback.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.VideoChatContract
import com.normerex.kiki.mvp.model.VideoChatModel
import com.normerex.kiki.request.AnswerVerifyRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.ReportRequest
import com.normerex.kiki.request.RewardgiftsRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class VideoChatPresenter :
    BasePresenter<VideoChatContract.Model, VideoChatContract.View>(),
    VideoChatContract.Presenter {
    /**
     * Builds a new VideoChatModel on each call. The methods below reach the model only through
     * mModel with safe calls, so when mModel is null no request is sent.
     */
    override fun createModel(): VideoChatContract.Model? {
        return VideoChatModel()
    }

    override fun answerVerify(request: AnswerVerifyRequest) {
        mModel?.answerVerify(request)?.subscribe(mView,
            onSuccess = {
                if (it.code == 200) {
                    // A 200 reply whose data is null calls neither answerSuccess nor answerFailed,
                    // so the view gets no callback.
                    it.data?.let { result -> mView?.answerSuccess(result) }
                } else {
                    // Only answer failures pass the code along with the message, so the view can
                    // react to specific non-200 codes.
                    mView?.answerFailed(it.message, it.code)
                }
            }
        )

    }

    override fun requestReport(request: ReportRequest) {
        mModel?.requestReport(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                // Report success uses the message, not data, so every 200 reply reaches the view
                // even when it has no data.
                mView?.reportSuccess(it.message)
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    override fun queryGiftList() {
        mModel?.queryGiftList()?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { result -> mView?.queryGiftSuccess(result) }
            } else {
                mView?.queryGiftFailed(it.message)
            }
        })
    }

    override fun queryAccountDetail(request: GetAccountRequest) {
        mModel?.queryAccountDetail(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { data -> mView?.queryAccountSuccess(data) }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    override fun requestGiving(request: RewardgiftsRequest) {
        mModel?.requestGiving(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    // As with the other data-bearing replies, a null payload on a 200 reply
                    // triggers no callback.
                    it.data?.let { data -> mView?.givingSuccess(data) }
                } else {
                    mView?.givingFailed(it.message)
                }
            })
    }

    override fun queryDiamondsConfig() {
        mModel?.queryDiamondsConfig()?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { data -> mView?.queryDiamondsSuccess(data) }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    override fun queryVideoDiamondConfig(jsonObject: JSONObject) {
        // The JSON body is passed to the model unchanged; the caller fills in its fields.
        mModel?.queryVideoDiamondConfig(jsonObject)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { data -> mView?.queryVideoPriceConfigSuccess(data) }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    override fun queryUserEquity(json: JSONObject) {
        mModel?.queryUserEquity(json)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { data -> mView?.queryVipEquitySuccess(data) }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }
}
