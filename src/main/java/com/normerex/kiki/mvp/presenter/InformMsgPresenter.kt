/*
 * Loads push messages of one type. The request goes to InformMsgModel, and the response code
 * decides whether queryPushMsgByTypeSuccess gets the data or queryPushMsgByTypeFailed gets the
 * message.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.InformMsgContract
import com.normerex.kiki.mvp.model.InformMsgModel
import com.normerex.kiki.request.QueryPushMsgByTypeRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class InformMsgPresenter : BasePresenter<InformMsgContract.Model, InformMsgContract.View>(), InformMsgContract.Presenter {
    override fun createModel(): InformMsgContract.Model? = InformMsgModel()

    override fun queryPushMsgByType(request: QueryPushMsgByTypeRequest) {
        mModel?.queryPushMsgByType(request)?.subscribe(mView, {
            if (it.code == 200) {
                // A 200 response with null data calls neither callback, so the view gets no
                // signal.
                it.data?.let { bean ->
                    mView?.queryPushMsgByTypeSuccess(bean)
                }
            } else {
                mView?.queryPushMsgByTypeFailed(it.message)
            }
        })
    }
}
