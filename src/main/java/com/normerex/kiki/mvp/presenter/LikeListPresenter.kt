/*
 * Requests a like list with a GiveLikeRequest through LikeListModel. It gives non-null data to
 * requestSuccess on code 200 and the message to requestFailed otherwise.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.LikeListContract
import com.normerex.kiki.mvp.model.LikeListModel
import com.normerex.kiki.request.GiveLikeRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class LikeListPresenter : BasePresenter<LikeListContract.Model,LikeListContract.View>(),LikeListContract.Presenter{
    override fun createModel(): LikeListContract.Model? {
        return LikeListModel()
    }

    override fun requestLikeList(request: GiveLikeRequest) {
        // If mModel is null, the safe call skips the request and the view hears nothing.
        mModel?.requestLikeList(request)?.subscribe(mView,{
            if (it.code == 200){
                it.data?.let { itData->
                    mView?.requestSuccess(itData)
                }
            }else{
                mView?.requestFailed(it.message)
            }
        })
    }
}
