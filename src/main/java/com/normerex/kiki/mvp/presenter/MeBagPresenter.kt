/*
 * Fetches account info and the diamond configuration, obtains an AliPay sign and submits a
 * payment. Each call passes the model's result through subscribe with mView. A code of 200 with
 * non-null data calls the matching success method, while a null payload calls nothing.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.MeBagContract
import com.normerex.kiki.mvp.model.MeBagModel
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.GetAliPaySignRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class MeBagPresenter: BasePresenter<MeBagContract.Model, MeBagContract.View>(), MeBagContract.Presenter {
    override fun createModel(): MeBagContract.Model? = MeBagModel()

    override fun queryAccountInfo(request: GetAccountRequest) {
        mModel?.queryAccountInfo(request)?.subscribe(mView) {
            if (it.code == 200) {
                it.data?.let { accountInfo -> mView?.queryAccountSuccess(accountInfo) }
            } else {
                // Non-200 replies from the account, diamond and sign requests all share onFailed,
                // so the view cannot tell from the callback alone which one failed.
                mView?.onFailed(it.message)
            }
        }
    }

    override fun queryDiamondConfig() {
        mModel?.queryDiamondConfig()?.subscribe(mView) {
            if (it.code == 200) {
                it.data?.let { diamonds -> mView?.queryDiamondsSuccess(diamonds) }
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun getAliPaySign(request: GetAliPaySignRequest) {
        mModel?.getAliPaySign(request)?.subscribe(mView) {
            if (it.code == 200) {
                it.data?.let { sign -> mView?.getAliPaySignSuccess(sign) }
            } else {
                mView?.onFailed(it.message)
            }
        }
    }

    override fun requestPay(json: JSONObject) {
        mModel?.requestPay(json)?.subscribe(mView) {
            if (it.code == 200) {
                it.data?.let { pay -> mView?.requestPaySuccess(pay) }
            } else {
                // Payment errors go to requestPayError with both the message and the code, so the
                // view can react to specific failure codes.
                mView?.requestPayError(it.message, it.code)
            }
        }
    }
}
