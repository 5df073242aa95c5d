/*
 * Declares a one-call contract for loading push messages by type. The presenter passes a
 * QueryPushMsgByTypeRequest to the model, whose Observable yields a QueryPushMsgByTypeBean. The
 * View receives that bean on success or a message on failure.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.QueryPushMsgByTypeBean
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryPushMsgByTypeRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface InformMsgContract {

    interface View : IView {
        fun queryPushMsgByTypeSuccess(bean: QueryPushMsgByTypeBean)
        fun queryPushMsgByTypeFailed(message: String)
    }

    interface Model : IModel {
        fun queryPushMsgByType(request: QueryPushMsgByTypeRequest): Observable<HttpResultKiKi<QueryPushMsgByTypeBean>>
    }

    interface Presenter : IPresenter<View> {
        fun queryPushMsgByType(request: QueryPushMsgByTypeRequest)
    }
}
