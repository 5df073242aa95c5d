/*
 * Backs the earnings screen: it queries bind status, unbinds the account, reads account info and
 * applies to extract a sum, each through EarningsModel. Every method follows the same pattern. The
 * model builds the call, and subscribe ties it to the view. Code 200 maps to a method-specific
 * success callback, and any other code goes to onFailed with the server message.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.EarningsContract
import com.normerex.kiki.mvp.model.EarningsModel
import com.normerex.kiki.request.GetAccountRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class EarningsPresenter : BasePresenter<EarningsContract.Model, EarningsContract.View>(),
    EarningsContract.Presenter {
    override fun createModel(): EarningsContract.Model? {
        return EarningsModel()
    }

    override fun queryAliPayBind(jsonObject: JSONObject) {
        mModel?.queryAliPayBind(jsonObject)?.subscribe(mView, onSuccess = {
            if (it.code == 200){
                // Unlike the other queries, data is passed on as-is, with no null check here.
                val data = it.data
                mView?.queryPayBindSuccess(data)
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun unBindAliAccount(jsonObject: JSONObject) {
        mModel?.unBindAliAccount(jsonObject)?.subscribe(mView, onSuccess = {
            if (it.code == 200){
                mView?.unBindSuccess()
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun queryAccountInfo(request: GetAccountRequest) {
        mModel?.queryAccountInfo(request)?.subscribe(mView, onSuccess = {
            if (it.code == 200){
                // Account info is forwarded only when data is non-null; otherwise a 200 reply
                // produces no callback.
                it.data?.let { it1 ->
                    mView?.queryAccountSuccess(it1)
                }
            }else{
                mView?.onFailed(it.message)
            }
        })
    }

    override fun applyExtractSum(jsonObject: JSONObject) {
        mModel?.applyExtractSum(jsonObject)?.subscribe(mView, onSuccess = {
            if (it.code == 200){
                mView?.extractSuccess()
            }else{
                mView?.onFailed(it.message)
            }
        })
    }
}
