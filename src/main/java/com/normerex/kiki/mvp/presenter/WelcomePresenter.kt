/*
 * Fetches three kinds of data through the model and hands the results to WelcomeContract.View
 * callbacks. getConfig and queryExamineBuyAu forward any non-null data without looking at the
 * response code. querySystemConfig checks for code 200 first.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.WelcomeContract
import com.normerex.kiki.mvp.model.WelcomeModel
import com.normerex.kiki.request.GetConfigRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

/**
 * @Description: WelcomePresenter 层
 *
 */
class WelcomePresenter : BasePresenter<WelcomeContract.Model, WelcomeContract.View>() , WelcomeContract.Presenter{

    override fun createModel(): WelcomeContract.Model? = WelcomeModel()

    override fun getConfig(request: GetConfigRequest) {
        mModel?.getConfig(request)?.subscribe(
            mView,
            onSuccess = {
                it.data?.let { data ->
                    mView?.getConfigSuccess(data)
                }
            }
        )
    }

    override fun queryExamineBuyAu() {
        mModel?.queryExamineBuyAu()?.subscribe(
            mView,
            onSuccess = {
                it.data?.let { data ->
                    mView?.queryExamineBuyAuSuccess(data)
                }
            }
        )
    }

    override fun querySystemConfig(json: JSONObject) {
        mModel?.querySystemConfig(json)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data ->
                        mView?.querySystemConfigSuccess(data)
                    }
                } else {
                    // The message is passed as is, without a string template, so a null message
                    // reaches the view unchanged.
                    mView?.querySystemConfigFailed(it.message)
                }
            }
        )
    }

}
