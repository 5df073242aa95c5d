/*
 * Drives the profile-upload screen. It opens a one-image gallery picker with cropping, and it runs
 * network calls for card submission, tokens, image upload, birthday update and face verification.
 * Each call subscribes to its mModel request. A code of 200 with non-null data reaches the
 * matching success callback, and other codes go to requestFailed, except face-result failures,
 * which go to requestFaceFailed. A 200 response with null data triggers no callback in the methods
 * that read data.
 */
package com.normerex.kiki.mvp.presenter

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.config.PictureConfig
import com.normerex.kiki.mvp.contract.UpLoadInfoContract
import com.normerex.kiki.mvp.model.UploadInfoModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

import okhttp3.MultipartBody

class UploadInfoPresenter : BasePresenter<UpLoadInfoContract.Model, UpLoadInfoContract.View>(), UpLoadInfoContract.Presenter {
    override fun createModel(): UpLoadInfoContract.Model? = UploadInfoModel()
    /**
     * Nothing is returned here. PictureSelector delivers the picked image to the activity's result
     * handling under PictureConfig.CHOOSE_REQUEST. Exactly one image is allowed, since min and max
     * are both 1. It is compressed and cropped to a fixed 5:3 frame with free-style crop off, and
     * the user can scale but not rotate it.
     */
    override fun selectImage(activity: Activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .minSelectNum(1)
                .compress(true)
                .imageSpanCount(3)
                .enableCrop(true)
                .circleDimmedLayer(false)
                .freeStyleCropEnabled(false)
                .showCropGrid(false)
                .showCropFrame(true)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .isDragFrame(false)
                .withAspectRatio(5, 3)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun commitCardRequest(json: JSONObject) {
        mModel?.commitCardRequest(json)?.subscribe(mView, false, {
            // commitSuccess takes no argument, so a 200 response counts as success whether or not
            // data is present.
            if (it.code == 200) mView?.commitSuccess()
            else mView?.requestFailed(it.message)
        })
    }

    override fun getToken(json: JSONObject) {
        mModel?.getToken(json)?.subscribe(mView, false, {
            if (it.code == 200) it.data?.let { data -> mView?.getTokenSuccess(data) }
            else mView?.requestFailed(it.message)
        })
    }

    /**
     * The headers string and the multipart parts are passed to the model unchanged. The view
     * receives the response data only on a 200 code with non-null data.
     */
    override fun upLoadImage(headers: String, requestList: MutableList<MultipartBody.Part>) {
        mModel?.upLoadImage(headers, requestList)?.subscribe(mView, false, {
            if (it.code == 200) it.data?.let { data -> mView?.upLoadFileSuccess(data) }
            else mView?.requestFailed(it.message)
        })
    }

    override fun updateBirthday(json: JSONObject) {
        mModel?.updateBirthday(json)?.subscribe(mView, false, {
            if (it.code == 200) it.data?.let { data -> mView?.updateBirthdaySuccess(data) }
            else mView?.requestFailed(it.message)
        })
    }

    override fun queryAliFaceToken(json: JSONObject) {
        mModel?.queryAliFaceToken(json)?.subscribe(mView, false, {
            if (it.code == 200) it.data?.let { data -> mView?.queryAliFaceTokenSuccess(data) }
            else mView?.requestFailed(it.message)
        })
    }

    override fun queryAliFaceResult(request: JSONObject) {
        mModel?.queryAliFaceResult(request)
                ?.subscribe(mView, false, {
                    // Failures here use requestFaceFailed instead of requestFailed, so the view
                    // can handle face-verification failures apart from the other requests.
                    if (it.code == 200) it.data?.let { data -> mView?.queryAliFaceSuccess(data) }
                    else mView?.requestFaceFailed(it.message)
                })
    }

}
