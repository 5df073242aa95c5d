/*
 * Sends two JSON requests through PhotoLockModel and routes each reply to the view. A code of 200
 * counts as success, and any other code passes the reply's message to onFailed. Both mModel and
 * mView are reached through safe calls, so a call does nothing when either one is null.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.PhotoLockContract
import com.normerex.kiki.mvp.model.PhotoLockModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class PhotoLockPresenter : BasePresenter<PhotoLockContract.Model, PhotoLockContract.View>(), PhotoLockContract.Presenter {

    override fun createModel(): PhotoLockContract.Model? {
        return PhotoLockModel()
    }

    override fun queryUnlockPhoto(jsonObject: JSONObject) {
        mModel?.queryUnlockPhoto(jsonObject)?.subscribe(mView,false,{
            if (it.code == 200){
                // A 200 reply whose data is null calls neither queryUnLockPhotoSuccess nor
                // onFailed.
                it.data?.let { it1 -> mView?.queryUnLockPhotoSuccess(it1) }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun updateUnLockPrice(json: JSONObject) {
        mModel?.updateUnLockPrice(json)?.subscribe(mView,false,{
            if (it.code == 200){
                mView?.updateUnlockSuccess()
            }else{
                mView?.onFailed(it.message)
            }
        })
    }
}
