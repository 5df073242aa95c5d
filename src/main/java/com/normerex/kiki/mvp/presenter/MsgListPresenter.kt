/*
 * Runs the message-list screen's server calls. Each method asks the model for a response stream,
 * subscribes with the view, and routes the result to a view callback. Most handlers treat code 200
 * as success and pass on non-null data. Any other code sends the server message to requestFailed
 * or to a dedicated failure callback. A 200 with null data reaches no callback at all. selectImage
 * alone skips the model: it opens an image picker whose result goes back to the fragment.
 */
package com.normerex.kiki.mvp.presenter

import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.MsgListContract
import com.normerex.kiki.mvp.model.MsgListModel
import com.normerex.kiki.request.QueryPushMsgByTypeLimit1Request
import com.normerex.kiki.request.UpdateIconRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import okhttp3.MultipartBody

class MsgListPresenter : BasePresenter<MsgListContract.Model, MsgListContract.View>(),
    MsgListContract.Presenter {

    /**
     * Returns a new MsgListModel on each call. The methods below read mModel through ?., so while
     * it is null they send nothing and call no view method.
     */
    override fun createModel(): MsgListContract.Model? {
        return MsgListModel()
    }

    override fun queryPushMsgByTypeLimit1(request: QueryPushMsgByTypeLimit1Request) {
        // No status code is checked here. Any response with non-null data counts as success, and
        // one with null data reaches the view not at all, not even as a failure.
        mModel?.queryPushMsgByTypeLimit1(request)?.subscribe(
            mView,
            onNext = {
                val entity = it.data
                entity?.let {
                    mView?.queryPushMsgByTypeLimit1Success(entity)
                }
            }
        )
    }

    override fun queryOneKeyHi(jsonObject: JSONObject) {
        mModel?.queryOneKeyHi(jsonObject)?.subscribe(
            mView,
            onNext = {
                if (it.code == 200) {
                    // If the code is 200 but data is null, neither the success nor the failure
                    // callback runs, so the view hears nothing.
                    it.data?.let { entity ->
                        mView?.oneKeyHiConfigSuccess(entity)
                    }
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    override fun queryOneKeyHiUserList(jsonObject: JSONObject) {
        mModel?.queryOneKeyHiUserList(jsonObject)?.subscribe(
            mView,
            onNext = {
                if (it.code == 200) {
                    it.data?.let { entity ->
                        mView?.queryOneKeyHiUserListSuccess(entity)
                    }
                } else {
                    // Any code other than 200, such as 500, sends the server message to the shared
                    // requestFailed rather than to a list-specific callback.
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    /**
     * Success needs only code 200, and the response data is ignored. Failures go to
     * sendAllHiMsgFailed instead of requestFailed, so the view handles a failed batch send through
     * its own callback.
     */
    override fun sendAllHiMsg(jsonObject: JSONObject) {
        mModel?.sendAllHiMsg(jsonObject)?.subscribe(mView, onNext = {
            if (it.code == 200) {
                mView?.sendAllHiMsgSuccess()
            } else {
                mView?.sendAllHiMsgFailed(it.message)
            }
        })
    }

    override fun queryVipEquity(json: JSONObject) {
        mModel?.queryVipEquity(json)?.subscribe(mView, onNext = {
            if (it.code == 200) {
                val entity = it.data
                // The equity data is passed on only when present; a 200 with null data is dropped
                // without notice.
                entity?.let {
                    mView?.queryVipEquitySuccess(entity)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    /**
     * As with sendAllHiMsg, success carries no data, but here failures go to the shared
     * requestFailed.
     */
    override fun updateEquity(json: JSONObject) {
        mModel?.updateEquity(json)?.subscribe(mView, onNext = {
            if (it.code == 200) {
                mView?.updateEquitySuccess()
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    /**
     * Opens the gallery for exactly one image: MULTIPLE mode with a maximum and minimum of 1 still
     * caps the pick at one. The image is cropped under a circular mask, with free-style crop off,
     * and then compressed. The chosen file is not returned here; it arrives in the fragment's
     * result handler under PictureConfig.CHOOSE_REQUEST.
     */
    override fun selectImage(fragment: Fragment) {
        PictureSelector.create(fragment)
            .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .selectionMode(PictureConfig.MULTIPLE)//多选 or 单选PictureConfig.MULTIPLE .SINGLE
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .compress(true)
            .imageSpanCount(3)// 每行显示个数
            .enableCrop(true)
            .circleDimmedLayer(true)
            .freeStyleCropEnabled(false)
            .showCropGrid(false)
            .showCropFrame(false)
            .rotateEnabled(false)//裁剪页面旋转图片
            .scaleEnabled(true)
            .isDragFrame(false)
            .withAspectRatio(1, 1)// 裁剪比例
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * The 200 check is written constant-first but works like the others; the token data goes to
     * getTokenSuccess only when it is non-null.
     */
    override fun getToken(json: JSONObject) {
        mModel?.getToken(json)?.subscribe(mView, onNext = {
            if (200 == it.code) {
                val entity = it.data
                entity?.let {
                    mView?.getTokenSuccess(entity)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    /**
     * The headers string and parts list go to the model unchanged. This method adds no check for
     * an empty list.
     */
    override fun upLoadImage(headers: String, requestList: MutableList<MultipartBody.Part>) {
        mModel?.upLoadImage(headers, requestList)?.subscribe(mView, onNext = {
            if (it.code == 200) {
                val entity = it.data
                entity?.let {
                    mView?.upLoadFileSuccess(entity)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

    override fun updateIcon(request: UpdateIconRequest) {
        mModel?.updateIcon(request)?.subscribe(mView,onNext = {
            if (it.code == 200) {
                it.data?.let { entity ->
                    mView?.updateIconSuccess(entity)
                }
            } else {
                // Failures go to updateIconFailed rather than requestFailed, giving a failed icon
                // change its own path in the view.
                mView?.updateIconFailed(it.message)
            }
        })
    }


}
