/*
 * Handles the audio guide screen's two calls, user info and audio price. Each call goes through
 * the model made in createModel and then subscribes with the view. A code of 200 with non-null
 * data goes to the matching success callback. Every other code goes to onFailed with the message,
 * so the view gets one failure path for both calls.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.AudioGuideContract
import com.normerex.kiki.mvp.model.AudioGuideModel
import com.normerex.kiki.request.QueryUserInfoRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class AudioGuidePresenter : BasePresenter<AudioGuideContract.Model, AudioGuideContract.View>(),
    AudioGuideContract.Presenter {
    /**
     * If this returned null, mModel would be null and both queries would quietly do nothing.
     */
    override fun createModel(): AudioGuideContract.Model? {
        return AudioGuideModel()
    }

    override fun queryUserInfo(request: QueryUserInfoRequest) {
        mModel?.queryUserInfo(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                // When the code is 200 and data is null, neither queryUserInfoSuccess nor onFailed
                // is called.
                it.data?.let { it1 ->
                    mView?.queryUserInfoSuccess(it1)
                }
            } else {
                mView?.onFailed(it.message)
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
                // The price failure uses the same onFailed as the user info failure, so the view
                // cannot tell which call failed from the callback alone.
                mView?.onFailed(it.message)
            }
        })
    }


}
