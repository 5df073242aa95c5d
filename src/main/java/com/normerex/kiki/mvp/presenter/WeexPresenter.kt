/*
 * Each request method gets a call from the model, subscribes to it with the view, and checks the
 * response code: on 200 it forwards the data to the matching view success callback, otherwise it
 * passes the response message to a failure callback. Face verification, matching and the Baidu
 * save report failures through faceAuFailed. Token, upload and both Alipay sign calls report them
 * through requestFailed. If mModel is null, the safe calls turn a method into a no-op.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.WeexContact
import com.normerex.kiki.mvp.model.WeexModel
import com.normerex.kiki.request.FaceverifyRequest
import com.normerex.kiki.request.GetAliPaySignRequest
import com.normerex.kiki.request.MatchRequest
import com.normerex.kiki.request.SaveBaiduViRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import okhttp3.MultipartBody

/**
 * @Description: WeexPresenter 层
 *
 */
class WeexPresenter : BasePresenter<WeexContact.Model, WeexContact.View>(), WeexContact.Presenter {

    /**
     * Supplies the model that mModel refers to; the request methods below reach it only through
     * safe calls.
     */
    override fun createModel(): WeexContact.Model? = WeexModel()

    override fun getToken(request: JSONObject) {
        mModel?.getToken(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    // A 200 response whose data is null ends here with no view call at all,
                    // neither success nor failure.
                    it.data?.let { data ->
                        mView?.getTokenSuccess(data)
                    }
                } else {
                    // The string template turns a null message into the text "null", so the view
                    // always receives a non-null string.
                    mView?.requestFailed("${it.message}")
                }
            }
        )
    }

    override fun uploadFile(headers: String, request: List<MultipartBody.Part>) {
        // Named arguments bind the header string and the multipart part list to the model
        // parameters of the same names.
        mModel?.uploadFile(headers = headers, request = request)?.subscribe(
                mView,
                onSuccess = { requestData ->
                    if (requestData.code == 200) {
                        requestData.data?.let { data ->
                            mView?.uploadFileSuccess(data)
                        }
                    } else {
                        mView?.requestFailed("${requestData.message}")
                    }
                }
        )
    }

    override fun faceverify(request: FaceverifyRequest) {
        mModel?.faceverify(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data ->
                        mView?.faceverifySuccess(data)
                    }
                } else {
                    // A failed face check goes to faceAuFailed, which keeps it apart from the
                    // general requestFailed path used by getToken and uploadFile.
                    mView?.faceAuFailed("${it.message}")
                }
            }
        )
    }

    override fun match(request: MatchRequest) {
        mModel?.match(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data ->
                        mView?.matchSuccess(data)
                    }
                } else {
                    mView?.faceAuFailed("${it.message}")
                }
            }
        )
    }

    override fun saveBaiduVi(request: SaveBaiduViRequest) {
        mModel?.saveBaiduVi(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    // Success passes no data to the view: only the response code decides between
                    // the two callbacks, and any payload is ignored.
                    mView?.saveBaiduViSuccess()
                } else {
                    mView?.faceAuFailed("${it.message}")
                }
            }
        )
    }

    override fun getAliPaySign(request: GetAliPaySignRequest) {
        mModel?.getAliPaySign(request)?.subscribe(
                mView,
                onSuccess = {
                    if (it.code == 200) {
                        it.data?.let { data ->
                            mView?.getAliPaySignSuccess(data)
                        }
                    } else {
                        mView?.requestFailed("${it.message}")
                    }
                }
        )
    }

    override fun getAlipaySignBuyspecial(request: GetAliPaySignRequest) {
        // Both sign methods report success through getAliPaySignSuccess, so that callback alone
        // does not show which of the two requests produced the data.
        mModel?.getAlipaySignBuyspecial(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data ->
                        mView?.getAliPaySignSuccess(data)
                    }
                } else {
                    mView?.requestFailed("${it.message}")
                }
            }
        )
    }

}
