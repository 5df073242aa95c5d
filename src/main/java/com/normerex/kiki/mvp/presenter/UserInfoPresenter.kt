/*
 * Drives the user-info screen: it opens a single-image picker with a square crop and a circular
 * mask, and sends token, registration and avatar-upload requests through the model built by
 * createModel. Each request method passes its argument to the model and subscribes with mView. On
 * code 200 it delivers non-null data to the matching view callback. Other codes go to onError,
 * except registration, which reports through requestRegisterFailed.
 */
package com.normerex.kiki.mvp.presenter

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.UserInfoContract
import com.normerex.kiki.mvp.model.UserInfoModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import okhttp3.MultipartBody

class UserInfoPresenter : BasePresenter<UserInfoContract.Model, UserInfoContract.View>(),
    UserInfoContract.Presenter {


    override fun createModel(): UserInfoContract.Model? {
        return UserInfoModel()
    }

    override fun selectImage(activity: Activity, requestCode: Int) {
        // The result comes back under PictureConfig.CHOOSE_REQUEST. SINGLE mode with min and max
        // of 1 means exactly one image is picked. A 1:1 aspect ratio with free-style cropping off
        // keeps the crop square, and circleDimmedLayer shows a round mask over it.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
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

    /**
     * 获取图片上传token
     */
    override fun getToken(request: JSONObject) {
        mModel?.getToken(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                val tokenEntity = it.data
                tokenEntity?.let { bean ->
                    mView?.getTokenSuccess(bean)
                }
            } else {
                mView?.onError(it.message)
            }
        })
    }

    /**
     * 注册用户资料
     */
    override fun requestRegister(request: JSONObject) {
        // Registration failures go to requestRegisterFailed, not onError as the other requests
        // here do.
        mModel?.requestRegister(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                val jsonObject = it.data
                jsonObject?.let { json ->
                    mView?.requestRegisterSuccess(json)
                }
            } else {
                mView?.requestRegisterFailed(it.message)
            }
        })
    }

    /**
     * 上传用户头像
     */
    override fun upLoadUserIcon(headers: String, requestList: List<MultipartBody.Part>) {
        mModel?.upLoadUserIcon(headers, requestList)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                // As in the other methods, a 200 result with null data triggers no view callback
                // at all.
                val jsonObject = it.data
                jsonObject?.let { json ->
                    mView?.upLoadFileSuccess(json)
                }
            } else {
                mView?.onError("" + it.message)
            }
        })
    }

}
