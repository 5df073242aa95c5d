/*
 * Drives a guide screen that picks a profile image and submits user data: it opens a single-image
 * gallery picker with cropping, and forwards token, registration and upload calls to a
 * GuideIconModel built in createModel. Each network method hands the model's response stream to
 * subscribe together with the view and then branches on the response code. Code 200 with non-null
 * data goes to the matching success callback on the view, and any other code goes to an error or
 * failure callback with the message. The picker's result returns to the activity, not to this
 * presenter.
 */
package com.normerex.kiki.mvp.presenter

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.config.PictureConfig
import com.normerex.kiki.mvp.contract.GuideIconContract
import com.normerex.kiki.mvp.model.GuideIconModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

import okhttp3.MultipartBody

class GuideIconPresenter : BasePresenter<GuideIconContract.Model, GuideIconContract.View>(), GuideIconContract.Presenter {
    override fun createModel(): GuideIconContract.Model? {
        return GuideIconModel()
    }

    /**
     * 选择图片
     */
    override fun selectImage(activity: Activity) {
        // With both the minimum and the maximum set to 1, the selection completes only with
        // exactly one image.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)//[必填]多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .maxSelectNum(1)// 最大图片选择数量 int
            .minSelectNum(1)// 最小选择数量 int
            .compress(true)// 是否压缩 true or false
            .imageSpanCount(3)// 每行显示个数 int
            .enableCrop(true)//是否裁剪 true or false
            .circleDimmedLayer(false)// 是否圆形裁剪 true or false
            .freeStyleCropEnabled(true)//裁剪框是否可拖拽 true or false
            .showCropGrid(false)
            .showCropFrame(false)// 是否显示裁剪矩 true or false
            .rotateEnabled(false)//裁剪是否可旋转图片 true or false
            .scaleEnabled(true)//裁剪是否可放大缩小图片 true or false
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .withAspectRatio(1, 1)//1 x 1
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    override fun getToken(request: JSONObject) {
        // If mModel is null, the safe calls skip the request and the view is never told. A 200
        // response with null data also reaches no callback.
        mModel?.getToken(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let {
                    mView?.getTokenSuccess(it)
                }
            } else {
                mView?.onError(it.message)
            }
        })
    }

    //提交用户基础信息
    override fun requestRegister(request: JSONObject) {
        mModel?.requestRegister(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let {
                    mView?.requestRegisterSuccess(it)
                }
            } else {
                mView?.requestRegisterFailed(it.message)
            }
        })
    }

    //上传照片
    override fun upLoadUserIcon(headers: String, requestList: List<MultipartBody.Part>) {
        // headers is passed to the model unchanged. Prefixing with an empty string turns a null
        // message into the text "null" before onError.
        mModel?.upLoadUserIcon(headers, requestList)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let {
                    mView?.upLoadFileSuccess(it)
                }
            } else {
                mView?.onError("" + it.message)
            }
        })
    }

}
