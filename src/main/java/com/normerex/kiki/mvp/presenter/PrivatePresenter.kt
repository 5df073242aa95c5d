/*
 * Forwards price and privacy-setting requests from the view to PrivateModel and reports each reply
 * back to the view. Every method follows one path: the model call is subscribed with
 * subscribe(mView), and its handler sends a reply with code 200 to a method-specific success
 * callback and any other code to onFailed with the reply's message. If mModel is null, the safe
 * calls make no request and the view hears nothing.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.PrivateContract
import com.normerex.kiki.mvp.model.PrivateModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class PrivatePresenter: BasePresenter<PrivateContract.Model, PrivateContract.View>() , PrivateContract.Presenter {

    /**
     * Builds the model that BasePresenter holds as mModel; every request below goes through it.
     */
    override fun createModel(): PrivateContract.Model? {
        return PrivateModel()
    }

    override fun queryVideoDiamondConfig(jsonObject: JSONObject) {
        mModel?.queryVideoDiamondConfig(jsonObject)?.subscribe(mView){
            if (it.code == 200) {
                // A 200 reply with null data reaches neither this callback nor onFailed, so the
                // view gets no answer; the other query methods behave the same way.
                it.data?.let { data -> mView?.queryVideoPriceConfigSuccess(data) }
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun updatePrice(jsonObject: JSONObject) {
        mModel?.updatePrice(jsonObject)?.subscribe(mView){
            if (it.code == 200) {
                // Update callbacks take the reply's message instead of data, so on a 200 reply
                // they are called even when data is null.
                mView?.updateSuccess(it.message)
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun noneMeSetting(jsonObject: JSONObject) {
        mModel?.noneMeSetting(jsonObject)?.subscribe(mView){
            if (it.code == 200) {
                mView?.setNoneSuccess(it.message)
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun queryNoneMe(jsonObject: JSONObject) {
        mModel?.queryNoneMe(jsonObject)?.subscribe(mView){
            if (it.code == 200) {
                it.data?.let { data -> mView?.queryNoneMeSuccess(data) }
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun noneChatAccount(jsonObject: JSONObject) {
        mModel?.noneChatAccount(jsonObject)?.subscribe(mView){
            if (it.code == 200) {
                it.data?.let { data -> mView?.noneChatAccountSuccess(data) }
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun queryUnlockPhoto(jsonObject: JSONObject) {
        mModel?.queryUnlockPhoto(jsonObject)?.subscribe(mView){
            if (it.code == 200) {
                it.data?.let { data -> mView?.queryUnLockPhotoSuccess(data) }
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun updateUnLockPrice(json: JSONObject) {
        mModel?.updateUnLockPrice(json)?.subscribe(mView){
            if (it.code == 200) {
                // Unlike the other updates, this success callback passes nothing from the reply to
                // the view.
                mView?.updateUnlockSuccess()
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun queryAudioPrice(json: JSONObject) {
        mModel?.queryAudioPrice(json)?.subscribe(mView){
            if (it.code == 200) {
                it.data?.let { data -> mView?.queryAudioPriceSuccess(data) }
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun updateAudioPrice(json: JSONObject) {
        mModel?.updateAudioPrice(json)?.subscribe(mView){
            if (it.code == 200) {
                mView?.updateAudioSuccess(it.message)
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

}
