/*
 * Supports an avatar upload through two model requests: getToken fetches a token result, and
 * upLoadFaceImage sends multipart parts with a header string. Both report code 200 with data to
 * their own success callback and any other code to requestFailed.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.LoadFaceImageContract
import com.normerex.kiki.mvp.model.LoadFaceImageModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

import okhttp3.MultipartBody

/**
 * description ：上传头像的逻辑
 */
class LoadFaceImagePresenter : BasePresenter<LoadFaceImageContract.Model, LoadFaceImageContract.View>(),
    LoadFaceImageContract.Presenter {
    override fun createModel(): LoadFaceImageContract.Model? = LoadFaceImageModel()

    override fun getToken(request: JSONObject) {
        mModel?.getToken(request)?.subscribe(mView, onSuccess = {
            when {
                it.code == 200 -> it.data?.let { getToken ->
                    mView?.getTokenSuccess(getToken)
                }

                else -> mView?.requestFailed("" + it.message)
            }
        })
    }

    override fun upLoadFaceImage(headers: String,request: List<MultipartBody.Part>) {
        mModel?.upLoadFaceImage(headers, request)?.subscribe(mView, onSuccess = {
            when {
                it.code == 200 -> it.data?.let { data ->
                    mView?.upLoadFaceSuccess(data)
                }
                else -> mView?.requestFailed("" + it.message)
            }
        })
    }
}
