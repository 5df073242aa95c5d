/*
 * Relays each main-screen request from the view to the contract model and routes the reply back to
 * the view. Every method calls the model, passes the result to the shared subscribe extension
 * together with mView, and checks the response code in the callback. A code of 200 with non-null
 * data calls the matching success method. Any other code sends the message to requestFailed,
 * except videoInduce, which has its own failure callback. Because mModel and mView are reached
 * through safe calls, a missing model or view makes a call do nothing.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.MainContract
import com.normerex.kiki.mvp.model.MainModel
import com.normerex.kiki.request.QueryAppVersionRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import okhttp3.MultipartBody

class MainPresenter: BasePresenter<MainContract.Model, MainContract.View>(), MainContract.Presenter {
    override fun createModel(): MainContract.Model? = MainModel()

    override fun getToken(request: JSONObject) {
        // A 200 reply whose data is null triggers neither callback, so the view hears nothing; the
        // same holds for every data-carrying method here.
        mModel?.getToken(request)?.subscribe(mView) {
            if (it.code == 200) {
                it.data?.let { it1 -> mView?.getTokenSuccess(it1) }
            } else {
                mView?.requestFailed("${it.message}")
            }
        }
    }

    override fun uploadFile(headers: String, request: MutableList<MultipartBody.Part>) {
        mModel?.uploadFile(headers, request)?.subscribe(mView) {
            if (it.code == 200) {
                it.data?.let { it1 -> mView?.uploadFileSuccess(it1) }
            } else {
                mView?.requestFailed("${it.message}")
            }
        }
    }

    override fun queryExamineShopping() {
        mModel?.queryExamineShopping()?.subscribe(mView) {
            if (it.code == 200) {
                it.data?.let { it1 -> mView?.queryExamineShoppingSuccess(it1) }
            } else {
                mView?.requestFailed(it.message)
            }
        }
    }

    override fun queryPopupById() {
        mModel?.queryPopupById()?.subscribe(mView) {
            if (it.code == 200) {
                it.data?.let { it1 -> mView?.queryPopupByIdSuccess(it1) }
            } else {
                mView?.requestFailed(it.message)
            }
        }
    }

    override fun queryAppVersion(request: QueryAppVersionRequest) {
        mModel?.queryAppVersion(request)?.subscribe(mView) {
            if (it.code == 200) {
                it.data?.let { it1 -> mView?.queryAppVersionSuccess(it1) }
            } else {
                mView?.requestFailed(it.message)
            }
        }
    }

    override fun saveUserLoginInfo(json: JSONObject) {
        // The reply is not inspected, so the view receives no callback for this request whatever
        // the outcome.
        mModel?.saveUserLoginInfo(json)?.subscribe(mView) {

        }
    }

    override fun videoInduce() {
        mModel?.videoInduce()?.subscribe(mView) {
            if (it.code == 200) {
                it.data?.let { it1 -> mView?.videoInduceSuccess(it1) }
            } else {
                // Failures go to videoInduceFailed rather than requestFailed, letting the view
                // handle this request apart from the others.
                mView?.videoInduceFailed(it.message)
            }
        }
    }
}
