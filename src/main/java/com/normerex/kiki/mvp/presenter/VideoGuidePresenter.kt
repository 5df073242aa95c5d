/*
 * Sends video-guide requests (creating a video order, fetching user info, fetching the video price
 * config) to the model and reports each reply to the view. A reply with code 200 and non-null data
 * goes to the matching success callback. Any other code goes to a failure callback.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.VideoGuideContract
import com.normerex.kiki.mvp.model.VideoGuideModel
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.QueryUserInfoRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class VideoGuidePresenter : BasePresenter<VideoGuideContract.Model, VideoGuideContract.View>(),
    VideoGuideContract.Presenter {
    override fun createModel(): VideoGuideContract.Model? {
        return VideoGuideModel()
    }

    override fun createVideoOrder(request: CreateVideoOrderRequest) {
        mModel?.createVideoOrder(request)?.subscribe(mView,
            onSuccess = {
                if (it.code == 200) {
                    // When a 200 reply carries null data, neither createVideoOrderSuccess nor
                    // createVideoOrderFailed runs.
                    it.data?.let { result -> mView?.createVideoOrderSuccess(result) }
                } else {
                    // Only order failures pass the code along, so the view can tell order errors
                    // apart; user-info and price failures share onFailed with just the message.
                    mView?.createVideoOrderFailed(it.message, it.code)
                }
            }
        )

    }

    override fun queryUserInfo(request: QueryUserInfoRequest) {
        mModel?.queryUserInfo(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { data -> mView?.queryUserInfoSuccess(data) }
            } else {
                mView?.onFailed(it.message)
            }
        })
    }

    override fun queryVideoDiamondConfig(jsonObject: JSONObject) {
        mModel?.queryVideoDiamondConfig(jsonObject)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { data -> mView?.queryVideoPriceConfigSuccess(data) }
            } else {
                mView?.onFailed(it.message)
            }
        })
    }


}
