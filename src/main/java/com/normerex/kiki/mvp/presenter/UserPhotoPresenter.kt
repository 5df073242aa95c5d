/*
 * Fetches a user's photo album. requestPhotoList passes the UserPhotoList request to the model
 * from createModel and subscribes with the view. On code 200 it hands the non-null list to
 * requestPhotoListSuccess; any other code sends the message to onError.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.UserPhotoContract
import com.normerex.kiki.mvp.model.UserPhotoModel
import com.normerex.kiki.request.UserPhotoList
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

/**
 * 获取用户相册Presenter
 */
class UserPhotoPresenter : BasePresenter<UserPhotoContract.Model,UserPhotoContract.View>(), UserPhotoContract.Presenter {


    override fun createModel(): UserPhotoContract.Model? {
        return UserPhotoModel()
    }

    override fun requestPhotoList(request: UserPhotoList) {
        mModel?.requestPhotoList(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200){
                val photoList = it.data
                // A 200 response with null data produces no view callback.
                photoList?.let { list ->
                    mView?.requestPhotoListSuccess(list)
                }
            }else{
                mView?.onError(it.message)
            }
        })
    }
}
