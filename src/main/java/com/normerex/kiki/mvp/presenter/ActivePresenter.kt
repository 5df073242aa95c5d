/*
 * Serves the activity list screen in the same way as the detail presenter. Each call asks
 * ActiveModel for an Observable and subscribes through the base subscribe extension with mView.
 * Code 200 maps to a view success callback, and any other code maps to onFailed with the server
 * message. The list and banner queries deliver the response data, while report, like, unlike and
 * apply deliver only the message.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.ActiveContract
import com.normerex.kiki.mvp.model.ActiveModel
import com.normerex.kiki.request.ReportActiveRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class ActivePresenter : BasePresenter<ActiveContract.Model, ActiveContract.View>(), ActiveContract.Presenter {
    override fun createModel(): ActiveContract.Model? {
        return ActiveModel()
    }

    /**
     * The caller's JSON is passed straight to the model, with nothing added here.
     */
    override fun queryActiveList(json: JSONObject) {
        mModel?.queryActiveList(json)
            ?.subscribe(mView, onSuccess = {
                if (it.code == 200) {
                    // The view is called only when data is non-null, so a 200 response with null
                    // data produces no callback.
                    it.data?.apply {
                        mView?.queryActiveListSuccess(this)
                    }
                } else {
                    mView?.onFailed(it.message)
                }
            })
    }

    override fun queryBannerList() {
        // This takes no arguments, so the banner request carries nothing from the screen.
        mModel?.queryBannerList()
            ?.subscribe(mView, onSuccess = {
                if (it.code == 200) {
                    it.data?.apply {
                        mView?.queryBannerSuccess(this)
                    }
                } else {
                    mView?.onFailed(it.message)
                }
            })
    }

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

    /**
     * Removing and adding a like take the same request type, and which endpoint runs depends only
     * on the method called.
     */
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

    override fun applyActive(request: ReportActiveRequest) {
        mModel?.applyActive(request)
            ?.subscribe(mView, onSuccess = {
                if (it.code == 200) {
                    mView?.onApplyActiveSuccess(it.message)
                } else {
                    mView?.onFailed(it.message)
                }
            })
    }

}
