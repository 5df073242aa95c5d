/*
 * Loads the black list through BlackListModel and hands the returned data to the view when the
 * reply code is 200.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.BlackListContract
import com.normerex.kiki.mvp.model.BlackListModel
import com.normerex.kiki.request.BlackListRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class BlackListPresenter : BasePresenter<BlackListContract.Model, BlackListContract.View>(),
    BlackListContract.Presenter {
    override fun createModel(): BlackListContract.Model? {
        return BlackListModel()
    }

    override fun requestBlackList(request: BlackListRequest) {
        mModel?.requestBlackList(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200){
                // A 200 reply with null data triggers no callback at all.
                it.data?.let { it1 ->
                   mView?.requestSuccess(it1)
                }
            }else{
                // Failures go to requestFailed, not onFailed, so the view learns of non-200 codes
                // through that method.
                mView?.requestFailed(it.message)
            }
        })
    }
}
