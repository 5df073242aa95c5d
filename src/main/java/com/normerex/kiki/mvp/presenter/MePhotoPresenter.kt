/*
 * Loads, picks, uploads, saves and deletes the user's photos by passing each request to the model
 * and routing the reply back to the view. Every network method calls the model, subscribes with
 * the view, and on a reply with code 200 passes the non-null data to a matching success callback;
 * any other code sends the reply's message to onFailed. The methods share no state beyond the
 * inherited model and view, and none calls another, so the view sets the order of calls.
 */
package com.normerex.kiki.mvp.presenter

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.MePhotoContract
import com.normerex.kiki.mvp.model.MePhotoModel
import com.normerex.kiki.request.UserPhotoList
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import okhttp3.MultipartBody

class MePhotoPresenter : BasePresenter<MePhotoContract.Model, MePhotoContract.View>(),MePhotoContract.Presenter {

    override fun createModel(): MePhotoContract.Model? = MePhotoModel()

    override fun queryMyPhoto(request: UserPhotoList) {
        // If mModel is null, the safe-call chain turns the whole call into a no-op, and no
        // callback reaches the view.
        mModel?.queryMyPhoto(request)?.subscribe(mView, onSuccess = {
            if (it.code==200){
                // A 200 reply whose data is null triggers neither the success callback nor
                // onFailed, so the view hears nothing.
                it.data?.let {data->
                    mView?.queryPhotoListSuccess(data)
                }
            }else{
                mView?.onFailed(it.message)
            }

        })
    }

    override fun selectPhoto(activity: Activity) {
        // Lets the user pick 1 to 9 compressed images, shown 3 per row. The result returns to the
        // activity's onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .selectionMode(PictureConfig.MULTIPLE) // 单选or多选
            .maxSelectNum(9)
            .minSelectNum(1)
            .compress(true)
            .imageSpanCount(3)// 每行显示个数
            .enableCrop(false)
            .circleDimmedLayer(false)
            .freeStyleCropEnabled(false)
            .showCropGrid(true)
            .showCropFrame(true)
            .rotateEnabled(false)
            .scaleEnabled(true)
            .isDragFrame(false)
            .withAspectRatio(1, 1)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun getToken(json: JSONObject) {
        mModel?.getToken(json)?.subscribe(mView, onSuccess = {
            if (it.code==200){
                it.data?.let {data->
                    mView?.getTokenSuccess(data)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun upLoadActiveImage(headers: String, requestList: List<MultipartBody.Part>) {
        mModel?.upLoadActiveImage(headers, requestList)?.subscribe(mView, onSuccess = {
            if (it.code==200){
                it.data?.let {data->
                    mView?.upLoadFileSuccess(data)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })

    }

    override fun savePhoto(json: JSONObject) {
        mModel?.savePhoto(json)?.subscribe(mView, onSuccess = {
            if (it.code==200){
                it.data?.let {data->
                    mView?.savePhotoSuccess(data)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun deleteUserPhoto(json: JSONObject) {
        // Only the code is checked; any data in the reply is ignored, and the view's
        // deleteUserPhoto callback takes no arguments.
        mModel?.deleteUserPhoto(json)?.subscribe(mView, onSuccess = {
            if (it.code==200){
                mView?.deleteUserPhoto()
            }else{
                mView?.onFailed(it.message)
            }
        })
    }
}
