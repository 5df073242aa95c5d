/*
 * Sends face-verification queries from the view to the model made in createModel and hands each
 * reply back to the view. Each query passes the model's result to the subscribe extension,
 * together with the view and an onSuccess handler. A code of 200 with non-null data goes to a
 * success callback. Any other code sends its message to a failure callback.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.AliFaceVerityContract
import com.normerex.kiki.mvp.model.AliFaceVerityModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class AliFaceVerityPresenter : BasePresenter<AliFaceVerityContract.Model, AliFaceVerityContract.View>(),
    AliFaceVerityContract.Presenter {
    /**
     * The model returned here is what mModel holds; when it is null, both queries do nothing.
     */
    override fun createModel(): AliFaceVerityContract.Model? {
        return AliFaceVerityModel()
    }

    override fun queryAliFaceResult(request: JSONObject) {
        mModel?.queryAliFaceResult(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                // When the code is 200 but data is null, neither view callback runs.
                it.data?.let { it1 ->
                    mView?.queryAliFaceSuccess(it1)
                }
            } else {
                mView?.requestFaceFailed(it.message)
            }
        })
    }

    override fun queryAliFaceToken(request: JSONObject) {
        mModel?.queryAliFaceToken(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { it1 ->
                    mView?.queryAliFaceTokenSuccess(it1)
                }
            } else {
                // A failed token query goes to requestFailed, while a failed result query goes to
                // requestFaceFailed, so the view can tell the two apart.
                mView?.requestFailed(it.message)
            }
        })
    }


}
