/*
 * Queries the active list and adds or removes likes, forwarding each model reply to the view
 * through subscribe with mView. A code of 200 picks the success callback, and every other code
 * goes to onFailed with the server message.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.MeActiveContract
import com.normerex.kiki.mvp.model.MeActiveModel
import com.normerex.kiki.request.MeActiveRequest
import com.normerex.kiki.request.ReportActiveRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class MeActivePresenter: BasePresenter<MeActiveContract.Model, MeActiveContract.View>(), MeActiveContract.Presenter {
    override fun createModel(): MeActiveContract.Model? = MeActiveModel()

    override fun queryMeActive(request: MeActiveRequest) {
        mModel?.queryMeActive(request)?.subscribe(mView) {
            if (it.code == 200) {
                // Only a 200 reply with non-null data reaches queryActiveListSuccess; a null
                // payload produces no callback at all.
                it.data?.let { it1 -> mView?.queryActiveListSuccess(it1) }
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun removeLikeActive(request: ReportActiveRequest) {
        mModel?.removeLikeActive(request)?.subscribe(mView) {
            if (it.code == 200) {
                // The like and unlike calls hand back the response message rather than data, so
                // success never depends on a payload being present.
                mView?.onRemoveLikeSuccess(it.message)
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun addLikeActive(request: ReportActiveRequest) {
        mModel?.addLikeActive(request)?.subscribe(mView) {
            if (it.code == 200) {
                mView?.onAddLikeSuccess(it.message)
            } else {
                mView?.onFailed(it.message)
            }
        }
    }
}
