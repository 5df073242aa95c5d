/*
 * Fetches a cloud face-verification token and a verification result through StartFaceVerityModel
 * and reports each to the view. Both calls count only code 200 with non-null data as success.
 * Failures go to different view methods: a failed result to requestFaceFailed, a failed token to
 * requestFailed.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.StartFaceVerityContract
import com.normerex.kiki.mvp.model.StartFaceVerityModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class StartFaceVerityPresenter : BasePresenter<StartFaceVerityContract.Model, StartFaceVerityContract.View>(),
    StartFaceVerityContract.Presenter {

    override fun createModel(): StartFaceVerityContract.Model? {
        return StartFaceVerityModel()
    }

    /**
     * 查询阿里云认证结果
     */
    override fun queryAliFaceResult(request: JSONObject) {
        val queryAliFaceResultOb = mModel?.queryAliFaceResult(request)

        queryAliFaceResultOb?.subscribe(mView, onSuccess = {
            if (200 == it.code) {
                // A 200 response with null data calls neither view method, so the view may wait
                // with no outcome.
                it.data?.let { it1 -> mView?.queryAliFaceSuccess(it1) }
            } else {
                mView?.requestFaceFailed(it.message)
            }
        })

    }

    /**
     * 请求阿里云Token
     */
    override fun queryAliFaceToken(request: JSONObject) {
        val queryAliFaceTokenOb = mModel?.queryAliFaceToken(request)

        queryAliFaceTokenOb?.subscribe(mView, onSuccess = {
            if (it.code == 200) {
                it.data?.let { it1 -> mView?.queryAliFaceTokenSuccess(it1) }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }


}
