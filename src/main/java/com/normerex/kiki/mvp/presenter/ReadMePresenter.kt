/*
 * Loads the read-me list through ReadMeModel for a given request: a 200 reply with data goes to
 * the view's onSuccess, and any other code goes to onFailed with the reply's message.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.ReadMeContract
import com.normerex.kiki.mvp.model.ReadMeModel
import com.normerex.kiki.request.ReadMeRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class ReadMePresenter: BasePresenter<ReadMeContract.Model, ReadMeContract.View>() , ReadMeContract.Presenter {

    override fun createModel(): ReadMeContract.Model? {
        return ReadMeModel()
    }

    override fun queryReadMeList(request: ReadMeRequest) {
        mModel?.queryReadMeList(request)?.subscribe(mView) {
            if (it.code == 200) {
               // A 200 reply whose data is null calls no view method.
               it.data?.let { data  -> mView?.onSuccess(data)  }
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

}
