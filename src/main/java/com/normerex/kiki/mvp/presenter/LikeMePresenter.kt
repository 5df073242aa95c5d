/*
 * Loads the list of users who liked the current user and adds or removes a like, passing each
 * model result to the view. Every method follows one path: call the model built by createModel,
 * subscribe with the view, then branch on the response code.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.LikeMeContract
import com.normerex.kiki.mvp.model.LikeMeModel
import com.normerex.kiki.request.LikeListRequest
import com.normerex.kiki.request.LikeRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

/**
 * description : 喜欢我的列表Presenter
 */
class LikeMePresenter : BasePresenter<LikeMeContract.Model, LikeMeContract.View>(), LikeMeContract.Presenter {
    override fun createModel(): LikeMeContract.Model? = LikeMeModel()

    override fun queryLikeToMeList(request: LikeListRequest) {
        // If mModel or the returned stream is null, no request is sent and the view hears nothing.
        mModel?.queryLikeToMeList(request)?.subscribe(mView, onSuccess = {
            when {
                // Only code 200 with non-null data reaches onSuccess, and a 200 with null data
                // calls no view method at all.
                it.code == 200 -> it.data?.let { likeEntity -> mView?.onSuccess(likeEntity) }
                else -> mView?.onFailed(it.message)
            }
        })
    }

    override fun addLikeUser(request: LikeRequest) {
        mModel?.addLikeUser(request)?.subscribe(mView, onSuccess = {
            when {
                it.code == 200 -> it.data?.let { success -> mView?.onAddLikeSuccess(success) }
                else -> mView?.onFailed(it.message)
            }
        })
    }

    override fun removeLikeUser(request: LikeRequest) {
        mModel?.removeLikeUser(request)?.subscribe(mView, onSuccess = {
            when {
                it.code == 200 -> it.data?.let { success -> mView?.onRemoveLikeSuccess(success) }
                else -> mView?.onFailed(it.message)
            }
        })
    }
}
