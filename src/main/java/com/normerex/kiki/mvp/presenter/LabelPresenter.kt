/*
 * Reads a user's labels and the label configuration, and inserts user labels, each through
 * LabelModel. All three calls send a non-200 message to the shared onFailed, so that callback
 * alone does not show which call failed.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.LabelContract
import com.normerex.kiki.mvp.model.LabelModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class LabelPresenter : BasePresenter<LabelContract.Model, LabelContract.View>(), LabelContract.Presenter {
    override fun createModel(): LabelContract.Model?  = LabelModel()

    override fun queryUserLabel(json: JSONObject) {
        mModel?.queryUserLabel(json)?.subscribe(mView, {
            if (it.code == 200){
                // Null data on a 200 leaves the view without any callback.
                it.data?.let { itData ->
                    mView?.queryUserLabelSuccess(itData)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun queryLabelConfig(json: JSONObject) {
        mModel?.queryLabelConfig(json)?.subscribe(mView, {
            if (it.code == 200){
                it.data?.let { itData ->
                    mView?.queryLabelConfigSuccess(itData)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun insertUserLabel(json: JSONObject) {
        mModel?.insertUserLabel(json)?.subscribe(mView, {
            if (it.code == 200){
                // Unlike the two queries, success here ignores the response data, so a 200 with
                // null data still reports success.
                mView?.insertLabelSuccess()
            }else{
                mView?.onFailed(it.message)
            }
        })
    }
}
