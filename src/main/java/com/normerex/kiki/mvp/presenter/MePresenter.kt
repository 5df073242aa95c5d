/*
 * Drives the profile screen. It fetches the user's info and the like and read counts, lets the
 * user pick one square avatar image, and uploads that image and updates the icon through the
 * model. Each network method calls the model, subscribes with the view, and on code 200 hands the
 * non-null data to a matching success callback; otherwise the reply's message goes to onFailed.
 * The presenter keeps no state of its own beyond the inherited model and view.
 */
package com.normerex.kiki.mvp.presenter

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.MeContract
import com.normerex.kiki.mvp.model.MeModel
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.RequestUserId
import com.normerex.kiki.request.UpdateIconRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import okhttp3.MultipartBody

class MePresenter : BasePresenter<MeContract.Model, MeContract.View>(),MeContract.Presenter {

    override fun createModel(): MeContract.Model? = MeModel()

    override fun queryUserInfo(request: QueryUserInfoRequest) {
        // With a null mModel nothing is sent and no callback fires. A 200 reply with null data is
        // also dropped without any view callback.
        mModel?.queryUserInfo(request)?.subscribe(mView, onSuccess = {
            if (it.code==200){
                it.data?.let {data->
                    mView?.queryUserInfoSuccess(data)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun selectImage(fragment: Fragment) {
        // The picker is opened from a Fragment, so its result is delivered to that fragment's
        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(fragment)
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .selectionMode(PictureConfig.MULTIPLE) // 单选or多选
            .maxSelectNum(1)
            .minSelectNum(1)
            .compress(true)
            .imageSpanCount(3)// 每行显示个数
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

    override fun upLoadImage(headers: String, requestList: List<MultipartBody.Part>) {
        mModel?.upLoadImage(headers, requestList)?.subscribe(mView, onSuccess = {
            if (it.code==200){
                it.data?.let {data->
                    mView?.upLoadFileSuccess(data)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun updateIcon(request: UpdateIconRequest) {
        mModel?.updateIcon(request)?.subscribe(mView, onSuccess = {
            if (it.code==200){
                it.data?.let {data->
                    mView?.updateIconSuccess(data)
                }
            }else{
                // Failures here go to updateIconFailed rather than onFailed, unlike every other
                // method in this presenter.
                mView?.updateIconFailed(it.message)
            }
        })
    }

    override fun queryLikeMeCount(request: RequestUserId) {
        // queryLikeMeCount and queryReadMeCount take the same RequestUserId and differ only in the
        // model call and the view callback they use.
        mModel?.queryLikeMeCount(request)?.subscribe(mView, onSuccess = {
            if (it.code==200){
                it.data?.let {data->
                    mView?.queryLikeMeCountSuccess(data)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun queryReadMeCount(request: RequestUserId) {
        mModel?.queryReadMeCount(request)?.subscribe(mView, onSuccess = {
            if (it.code==200){
                it.data?.let {data->
                    mView?.queryReadMeCountSuccess(data)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }
}
