/*
 * Fetches the like list for the like page and reports it to the view: a code 200 response with
 * data goes to queryLikeSuccess, and any other code passes its message to queryLikeFailed.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.LikeContract
import com.normerex.kiki.mvp.model.LikeModel
import com.normerex.kiki.request.LikeListRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

/**
 * description ：喜欢页面Presenter
 */
class LikePresenter : BasePresenter<LikeContract.Model, LikeContract.View>(), LikeContract.Presenter {
    override fun createModel(): LikeContract.Model? = LikeModel()

    override fun queryLikeList(request: LikeListRequest) {
        mModel?.queryLikeList(request)?.subscribe(mView, onSuccess = {
           when {
               // A 200 response with null data triggers neither callback.
               it.code == 200 -> it.data?.let{ likeListEntity -> mView?.queryLikeSuccess(likeListEntity) }
               else -> mView?.queryLikeFailed(it.message)
           }
        })
    }
}
