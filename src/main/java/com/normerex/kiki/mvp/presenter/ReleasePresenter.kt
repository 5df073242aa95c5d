/*
 * Drives the activity-publishing screen. It opens a multi-image gallery picker, then passes the
 * token, upload and release requests to ReleaseModel and sends each response to the view. Each
 * request method subscribes to the model's stream together with the view and treats only code 200
 * as success. Any other code passes the response message to onFailed.
 */
package com.normerex.kiki.mvp.presenter

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.ReleaseContract
import com.normerex.kiki.mvp.model.ReleaseModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import okhttp3.MultipartBody

class ReleasePresenter : BasePresenter<ReleaseContract.Model, ReleaseContract.View>(),
    ReleaseContract.Presenter {

    override fun createModel(): ReleaseContract.Model? {
        return ReleaseModel()
    }

    /**
     * Opens the gallery for 1 to 9 compressed images, shown 3 per row. Cropping is disabled, so
     * the crop frame, grid and 1:1 ratio settings below matter only if enableCrop is turned on.
     * The selection comes back through onActivityResult with PictureConfig.CHOOSE_REQUEST, so the
     * calling activity must handle that request code.
     */
    override fun selectImg(activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .selectionMode(PictureConfig.MULTIPLE)//多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
            .maxSelectNum(9)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .compress(true)
            .imageSpanCount(3)// 每行显示个数
            .enableCrop(false)// 是否裁剪
            .circleDimmedLayer(false)// 是否圆形裁剪
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .rotateEnabled(false) // 裁剪是否可旋转图片
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .isDragFrame(false)
            .withAspectRatio(1, 1)
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * 获取上传token
     */
    override fun getToken(json: JSONObject) {
        // If mModel is null, the safe calls skip the request and the view gets no callback at all.
        val getTokenOb = mModel?.getToken(json)

        getTokenOb?.subscribe(mView, onSuccess = {
            if (200 == it.code) {
                // A 200 response with null data is dropped silently: neither getTokenSuccess nor
                // onFailed is called.
                it.data?.let { it1 -> mView?.getTokenSuccess(it1) }
            } else {
                mView?.onFailed(it.message)
            }
        })

    }

    /**
     * 上传文件
     */
    override fun upLoadActiveImage(headers: String, requestList: List<MultipartBody.Part>) {
        // The headers string and the multipart parts go to the model unchanged, and an empty list
        // is not checked here.
        val upLoadFileOb = mModel?.upLoadActiveImage(headers, requestList)

        upLoadFileOb?.subscribe(mView, onSuccess = {
            if (200 == it.code) {
                it.data?.let { it1 -> mView?.upLoadFileSuccess(it1) }
            } else {
                mView?.onFailed(it.message)
            }
        })
    }

    /**
     * 发布活动
     */
    override fun releaseActive(json: JSONObject) {
        val releaseActiveOb = mModel?.releaseActive(json)

        releaseActiveOb?.subscribe(mView, onSuccess = {
            if (200 == it.code) {
                // Unlike the other requests, success here passes the message instead of data, so a
                // null data field still counts as success.
                mView?.onReleaseSuccess(it.message)
            } else {
                mView?.onFailed(it.message)
            }
        })

    }
}
