/*
 * Drives an activity detail screen by forwarding each request to ActiveDetailModel and subscribing
 * through the base library's subscribe extension together with mView. Every response follows one
 * rule: code 200 is success, and any other code sends the server message to onFailed. The two
 * queries hand the response data to the view, while apply, like, unlike and report pass only the
 * message. When mModel is null no request is made, and when mView is null the callbacks are
 * dropped.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.ActiveDetailContract
import com.normerex.kiki.mvp.model.ActiveDetailModel
import com.normerex.kiki.request.ActiveDetailRequest
import com.normerex.kiki.request.ActiveSignListRequest
import com.normerex.kiki.request.ReportActiveRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class ActiveDetailPresenter : BasePresenter<ActiveDetailContract.Model, ActiveDetailContract.View>(),
    ActiveDetailContract.Presenter {
    /**
     * Creates a new ActiveDetailModel each time it is called.
     */
    override fun createModel(): ActiveDetailContract.Model? {
        return ActiveDetailModel()
    }

    override fun queryActiveDetail(request: ActiveDetailRequest) {
        mModel?.queryActiveDetail(request)
            ?.subscribe(mView, onSuccess = {
                if (it.code == 200) {
                    // If the code is 200 but the data is null, the view gets no callback at all,
                    // neither success nor failure.
                    it.data?.apply {
                        mView?.querySuccess(this)
                    }
                } else {
                    mView?.onFailed(it.message)
                }
            })
    }

    override fun querySignList(request: ActiveSignListRequest) {
        mModel?.querySignList(request)
            ?.subscribe(mView, onSuccess = {
                if (it.code == 200) {
                    // The same rule holds here: with null data, no callback fires.
                    it.data?.apply {
                        mView?.querySignSuccess(this)
                    }
                } else {
                    mView?.onFailed(it.message)
                }
            })
    }

    override fun applyActive(request: ReportActiveRequest) {
        mModel?.applyActive(request)
            ?.subscribe(mView, onSuccess = {
                if (it.code == 200) {
                    // Action endpoints report success only through the message, and the view
                    // receives no data.
                    mView?.onApplyActiveSuccess(it.message)
                } else {
                    mView?.onFailed(it.message)
                }
            })
    }

    override fun removeLikeActive(request: ReportActiveRequest) {
        mModel?.removeLikeActive(request)
            ?.subscribe(mView, onSuccess = {
                if (it.code == 200) {
                    mView?.onRemoveLikeSuccess(it.message)
                } else {
                    mView?.onFailed(it.message)
                }
            })
    }

    override fun addLikeActive(request: ReportActiveRequest) {
        mModel?.addLikeActive(request)
            ?.subscribe(mView, onSuccess = {
                if (it.code == 200) {
                    mView?.onAddLikeSuccess(it.message)
                } else {
                    mView?.onFailed(it.message)
                }
            })
    }

    /**
     * For example, a response with code 500 goes to onFailed with its message. Any code other than
     * exactly 200 counts as failure, including other 2xx codes such as 201.
     */
    override fun reportActive(request: ReportActiveRequest) {
        mModel?.reportActive(request)
            ?.subscribe(mView, onSuccess = {
                if (it.code == 200) {
                    mView?.onReportSuccess(it.message)
                } else {
                    mView?.onFailed(it.message)
                }
            })
    }

}
