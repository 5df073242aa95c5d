/*
 * Runs the network calls behind the audio chat screen: gift config, account info, gift giving,
 * audio price, answer verification and user equity. Every method has the same shape. It asks the
 * model for a result, then subscribes with the view. A code of 200 with non-null data goes to a
 * success callback on the view. Any other code goes to a failure callback. Most failures share
 * requestFailed. Giving and answer verification have their own failure callbacks.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.AudioChatContract
import com.normerex.kiki.mvp.model.AudioChatModel
import com.normerex.kiki.request.AnswerVerifyRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.RewardgiftsRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class AudioChatPresenter : BasePresenter<AudioChatContract.Model, AudioChatContract.View>(),
    AudioChatContract.Presenter {
    /**
     * mModel is built from this return value; if it is null, each query is skipped without any
     * view callback.
     */
    override fun createModel(): AudioChatContract.Model? {
        return AudioChatModel()
    }

    override fun queryGiftConfig() {
        mModel?.queryGiftConfig()?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                // A 200 reply whose data is null reaches no callback on the view, so the view must
                // not wait on one.
                it.data?.let { it1 ->
                    mView?.queryGiftConfigSuccess(it1)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    override fun queryAccountInfo(request: GetAccountRequest) {
        mModel?.queryAccountInfo(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { it1 ->
                    mView?.queryAccountInfoSuccess(it1)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    /**
     * Takes a RewardgiftsRequest and reports through givingSuccess or givingFailed rather than the
     * shared requestFailed.
     */
    override fun requestGiving(request: RewardgiftsRequest) {
        mModel?.requestGiving(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { it1 ->
                    mView?.givingSuccess(it1)
                }
            } else {
                mView?.givingFailed(it.message)
            }
        })
    }

    override fun queryAudioPrice(json: JSONObject) {
        mModel?.queryAudioPrice(json)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { it1 ->
                    mView?.queryAudioPriceSuccess(it1)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    override fun answerVerify(request: AnswerVerifyRequest) {
        mModel?.answerVerify(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { it1 ->
                    mView?.answerVerifySuccess(it1)
                }
            } else {
                // This is the only failure path here that passes the code as well as the message,
                // so the view can react differently to each non-200 code.
                mView?.answerVerifyFailed(it.message, it.code)
            }
        })
    }

    /**
     * The result goes to queryVipEquitySuccess, which does not share a name with this method, so
     * look for that name when tracing the reply.
     */
    override fun queryUserEquity(json: JSONObject) {
        mModel?.queryUserEquity(json)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { it1 ->
                    mView?.queryVipEquitySuccess(it1)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }


}
