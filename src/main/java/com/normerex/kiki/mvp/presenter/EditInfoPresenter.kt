/*
 * Drives the profile-editing screen: it forwards requests to an EditInfoModel and reports each
 * outcome to the view, and it opens the image picker for photos or an avatar. Every network method
 * follows one path: call the model, subscribe with the view, then on response code 200 pass
 * non-null data to the matching view callback, otherwise hand the response message to onFailed.
 * The picker methods only start the gallery, and the chosen images come back to the activity under
 * the request code.
 */
package com.normerex.kiki.mvp.presenter

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.config.PictureConfig
import com.normerex.kiki.mvp.contract.EditInfoContract
import com.normerex.kiki.mvp.model.EditInfoModel
import com.normerex.kiki.request.UserPhotoList
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import okhttp3.MultipartBody

class EditInfoPresenter : BasePresenter<EditInfoContract.Model, EditInfoContract.View>(),EditInfoContract.Presenter{
    /**
     * Supplies the model the request methods reach through mModel; because each call uses ?., a
     * null mModel makes them do nothing.
     */
    override fun createModel(): EditInfoContract.Model? {
        return EditInfoModel()
    }

    override fun queryMyPhoto(request: UserPhotoList) {
        mModel?.queryMyPhoto(request)?.subscribe(mView, onNext = {
            if (it.code == 200) {
                // A 200 response with null data reaches neither callback, so the view hears
                // nothing in that case.
                it.data?.also { it1 -> mView?.queryPhotoListSuccess(it1) }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    /**
     * Photo-wall picker: one to nine compressed images with cropping switched off; the result
     * returns under the fixed PictureConfig.CHOOSE_REQUEST code, unlike selectPortrait.
     */
    override fun selectPhoto(activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .maxSelectNum(9) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .compress(true) // 是否压缩
            .imageSpanCount(3) // 每行显示个数
            .enableCrop(false)// 是否裁剪
            .circleDimmedLayer(false)// 是否圆形裁剪
            .freeStyleCropEnabled(false) // 裁剪框是否可拖拽
            .showCropGrid(true)  // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .showCropFrame(true)
            .rotateEnabled(false) // 裁剪是否可旋转图片
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .withAspectRatio(1, 1)// 裁剪比例
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Avatar picker: at most one image, cropped to a 1:1 circle with grid and frame hidden; the
     * caller chooses requestCode so this result can be told apart from selectPhoto's.
     */
    override fun selectPortrait(activity: Activity, requestCode: Int) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .maxSelectNum(1) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .compress(true) // 是否压缩
            .imageSpanCount(3) // 每行显示个数
            .enableCrop(true)// 是否裁剪
            .circleDimmedLayer(true)// 是否圆形裁剪
            .freeStyleCropEnabled(false) // 裁剪框是否可拖拽
            .showCropGrid(false)  // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .showCropFrame(false)
            .rotateEnabled(false) // 裁剪是否可旋转图片
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .withAspectRatio(1, 1)// 裁剪比例
            .forResult(requestCode)
    }

    override fun getToken(json: JSONObject) {
        mModel?.getToken(json)?.subscribe(mView, onNext = {
            if (it.code == 200) {
                it.data?.also { it1 -> mView?.getTokenSuccess(it1) }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun upLoadImage(headers: String, requestList: List<MultipartBody.Part>) {
        // All parts go up in one call, so a single response decides success or failure for the
        // whole list.
        mModel?.upLoadImage(headers,requestList)?.subscribe(mView, onNext = {
            if (it.code == 200) {
                it.data?.also { it1 -> mView?.upLoadFileSuccess(it1) }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun savePhoto(json: JSONObject) {
        // None of these calls waits on another here, so any order between token, upload and save
        // must be kept by the view.
        mModel?.savePhoto(json)?.subscribe(mView, onNext = {
            if (it.code == 200) {
                it.data?.also { it1 -> mView?.savePhotoSuccess(it1) }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun updateUserInfo(jsonObject: JSONObject) {
        mModel?.updateUserInfo(jsonObject)?.subscribe(mView, onNext = {
            if (it.code == 200) {
                it.data?.also { it1 -> mView?.onUpdateSuccess(it1) }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun queryUserLabel(json: JSONObject) {
        mModel?.queryUserLabel(json)?.subscribe(mView, onNext = {
            if (it.code == 200) {
                it.data?.also { it1 -> mView?.queryUserLabelSuccess(it1) }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }
}
