/*
 * Drives an avatar-change screen. It opens a single-image picker with a square, circle-masked
 * crop, and passes three separate network calls (token fetch, multipart upload, icon update) from
 * the model to the view. Each network method works the same way: on response code 200 it hands
 * non-null data to a success callback, and on any other code it hands the message to a failure
 * callback. The presenter never chains these calls, so any link between token, upload and update
 * lies in the view.
 */
package com.normerex.kiki.mvp.presenter

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.config.PictureConfig
import com.normerex.kiki.mvp.contract.IconResultContract
import com.normerex.kiki.mvp.model.IconResultModel
import com.normerex.kiki.request.UpdateIconRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import okhttp3.MultipartBody

class IconResultPresenter : BasePresenter<IconResultContract.Model, IconResultContract.View>(), IconResultContract.Presenter {

    override fun createModel(): IconResultContract.Model? = IconResultModel()

    /**
     * Minimum and maximum are both 1, so exactly one image is picked despite multiple mode. The
     * fixed 1:1 ratio with scaling only gives a square crop, and the result returns to the
     * activity under PictureConfig.CHOOSE_REQUEST.
     */
    override fun selectImage(activity: Activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(1)
                .minSelectNum(1)
                .compress(true)
                .imageSpanCount(3)
                .enableCrop(true)
                .circleDimmedLayer(true)
                .freeStyleCropEnabled(false)
                .showCropGrid(false)
                .showCropFrame(false)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .isDragFrame(false)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun getToken(json: JSONObject) {
        mModel?.getToken(json)?.subscribe(mView, {
            if (it.code == 200) {
                // A 200 response whose data is null calls neither callback.
                it.data?.let { bean ->
                    mView?.getTokenSuccess(bean)
                }
            } else {
                mView?.onFailed(it.message)
            }
        })
    }

    override fun upLoadImage(headers: String, requestList: MutableList<MultipartBody.Part>) {
        mModel?.upLoadImage(headers, requestList)?.subscribe(mView, {
            if (it.code == 200) {
                it.data?.let { bean ->
                    mView?.upLoadFileSuccess(bean)
                }
            } else {
                mView?.onFailed(it.message)
            }
        })
    }

    override fun updateIcon(request: UpdateIconRequest) {
        mModel?.updateIcon(request)?.subscribe(mView, {
            if (it.code == 200) {
                it.data?.let { bean ->
                    mView?.updateIconSuccess(bean)
                }
            } else {
                mView?.updateIconFailed(it.message)
            }
        })
    }

}
