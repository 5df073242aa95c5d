/*
 * Sends user-detail requests through the model built by createModel and routes each result back to
 * the view. Each method passes its arguments to the matching model call and subscribes with mView.
 * On code 200 it hands non-null data to the view's success callback; otherwise it passes the
 * message to onFailed. mModel and mView come from BasePresenter and are read through safe calls,
 * so a null model sends no request and a null view receives no callback.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.UserDetailContract
import com.normerex.kiki.mvp.model.UserDetailModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

import okhttp3.MultipartBody

class UserDetailPresenter: BasePresenter<UserDetailContract.Model, UserDetailContract.View>(),UserDetailContract.Presenter {

    override fun createModel(): UserDetailContract.Model? {
        return UserDetailModel()
    }


    override fun updateUserInfo(jsonObject: JSONObject) {
        mModel?.updateUserInfo(jsonObject)?.subscribe(mView, onSuccess = { it ->
            if (it.code == 200){
                // When the code is 200 but data is null, neither onUpdateSuccess nor onFailed
                // runs, and the same holds for the other two methods here.
                val jsonObject = it.data
                jsonObject?.let {
                    mView?.onUpdateSuccess(jsonObject)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun getToken(json: JSONObject) {
        mModel?.getToken(json)?.subscribe(mView, onSuccess = { it ->
            if (it.code == 200){
                val jsonObject = it.data
                jsonObject?.let {
                    mView?.getTokenSuccess(jsonObject)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun upLoadImage(headers: String, requestList: List<MultipartBody.Part>) {
        mModel?.upLoadImage(headers, requestList)?.subscribe(mView, onSuccess = { it ->
            if (it.code == 200){
                val jsonObject = it.data
                jsonObject?.let {
                    mView?.upLoadFileSuccess(jsonObject)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

}
