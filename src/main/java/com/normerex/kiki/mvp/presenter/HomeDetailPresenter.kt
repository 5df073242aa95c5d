/*
 * Connects the home detail screen to its model. Each public method passes its request to the
 * matching model call, subscribes with the view, and sends the response to a view callback. A
 * response counts as a success only when its code is 200. Otherwise its message goes to onError,
 * except in the two order methods, which pass the message and the code to their own failure
 * callbacks. No state is kept here apart from the model and view held by the base presenter, and
 * each request is skipped while mModel is null because every call goes through a safe call.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.HomeDetailContract
import com.normerex.kiki.mvp.model.HomeDetailModel
import com.normerex.kiki.request.BlackListUpdateRequest
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HomeDetailRequest
import com.normerex.kiki.request.LikeRequest
import com.normerex.kiki.request.ReportRequest
import com.normerex.kiki.request.UserPhotoList
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class HomeDetailPresenter:BasePresenter<HomeDetailContract.Model,HomeDetailContract.View>(),
    HomeDetailContract.Presenter {

    /**
     * Builds a new HomeDetailModel on each call. The request methods below reach the model only
     * through mModel.
     */
    override fun createModel(): HomeDetailModel {
       return HomeDetailModel()
    }

    override fun requestDetail(request: HomeDetailRequest) {
        // The view is passed to subscribe together with a success handler only, so failures of the
        // call itself are left to that extension and never reach the code checks here.
        mModel?.requestDetail(request)?.subscribe(mView,onSuccess = {
            if (it.code==200){
                // A response with code 200 but null data calls neither detailSuccess nor onError,
                // so the view gets no answer at all. The same holds for every method below that
                // reads data.
                it.data?.let { it1 ->
                    mView?.detailSuccess(it1)
                }
            }else{
                mView?.onError(it.message)
            }
        })
    }

    override fun requestPhotoList(request: UserPhotoList) {
        mModel?.requestPhotoList(request)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    // The photo list is forwarded only when data is present, so an empty but
                    // non-null list still reaches requestPhotoListSuccess.
                    it.data?.let {
                            it1 ->
                        mView?.requestPhotoListSuccess(it1)
                    }
                }else{
                    mView?.onError(it.message)
                }
            }
        )
    }

    /**
     * Takes the same UserPhotoList request type as requestPhotoList. Only the model call and the
     * view callback differ.
     */
    override fun requestDiamondConfig(request: UserPhotoList) {
        mModel?.requestDiamondConfig(request)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    it.data?.let {
                            it1 ->
                        mView?.requestDiamondConfigSuccess(it1)
                    }
                }else{
                    mView?.onError(it.message)
                }
            }
        )
    }


    override fun requestAddLike(request: LikeRequest) {
        mModel?.requestAddLike(request)?.subscribe(mView,
            onSuccess = {
                    if (it.code==200){
                        // Adding and removing a like are handled in the same way and differ only
                        // in their model call and success callback.
                        it.data?.let { it1 ->
                            mView?.onAddLikeSuccess(it1)
                        }
                    }else{
                        mView?.onError(it.message)
                    }
            }
        )
    }

    override fun requestRemoveLike(request: LikeRequest) {
        mModel?.requestRemoveLike(request)?.subscribe(mView,
            onSuccess = {
                    if (it.code==200){
                        it.data?.let { it1 ->
                            mView?.onRemoveLikeSuccess(it1)
                        }
                    }else{
                        mView?.onError(it.message)
                    }
            }
        )
    }

    override fun createVideoOrder(request: CreateVideoOrderRequest) {
        mModel?.createVideoOrder(request)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    it.data?.let {
                            it1 ->
                        mView?.createVideoOrderSuccess(it1)
                    }
                }else{
                    // Unlike most methods here, a failed order passes the numeric code to the
                    // view. For example, a response with code 500 calls
                    // createVideoOrderFailed(message, 500) instead of onError.
                    mView?.createVideoOrderFailed(it.message,it.code)
                }
            }
        )
    }

    override fun createAudioOrder(request: CreateVideoOrderRequest) {
        mModel?.createAudioOrder(request)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    it.data?.let {
                            it1 ->
                        mView?.createAudioOrderSuccess(it1)
                    }
                }else{
                    // The audio order fails in the same way as the video order and receives the
                    // same request type.
                    mView?.createAudioOrderFailed(it.message,it.code)
                }
            }
        )
    }

    override fun queryDiamondAccount(request: GetAccountRequest) {
        mModel?.queryDiamondAccount(request)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    // The account is forwarded only on code 200 with non-null data. Any other code
                    // is reported through onError with the response message.
                    it.data?.let {
                            it1 ->
                        mView?.queryAccountSuccess(it1)
                    }
                }else{
                    mView?.onError(it.message)
                }
            }
        )
    }

    override fun queryRelationship(json: JSONObject) {
        // Sends a raw JSONObject instead of a typed request, so the caller is responsible for the
        // fields it contains.
        mModel?.queryRelationship(json)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    it.data?.let {
                            it1 ->
                        mView?.queryRelationshipSuccess(it1)
                    }
                }else{
                    mView?.onError(it.message)
                }
            }
        )
    }

    override fun requestReport(request: ReportRequest) {
        mModel?.requestReport(request)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    // A successful report carries no data. The response message is passed to the
                    // view instead.
                    mView?.reportSuccess(it.message)
                }else{
                    mView?.onError(it.message)
                }
            }
        )
    }

    override fun addBlackList(request: BlackListUpdateRequest) {
        mModel?.addBlackList(request)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    // Only the code is checked for blacklist changes, and any data in the response
                    // is not read.
                    mView?.addBlackListSuccess()
                }else{
                    mView?.onError(it.message)
                }
            }
        )
    }

    override fun removeBlackList(request: BlackListUpdateRequest) {
        mModel?.removeBlackList(request)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    mView?.removeBlackListSuccess()
                }else{
                    mView?.onError(it.message)
                }
            }
        )
    }

    override fun queryUserLabel(json: JSONObject) {
        mModel?.queryUserLabel(json)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    // The label data is forwarded only when present, as in the other query
                    // methods.
                    it.data?.let { it1 ->
                        mView?.queryUserLabelSuccess(it1)
                    }
                }else{
                    mView?.onError(it.message)
                }
            }
        )
    }

    override fun queryVipEquity(json: JSONObject) {
        mModel?.queryVipEquity(json)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    it.data?.let { it1 ->
                        mView?.queryVipEquitySuccess(it1)
                    }
                }else{
                    mView?.onError(it.message)
                }
            }
        )
    }

    override fun updateEquity(json: JSONObject) {
        mModel?.updateEquity(json)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    // A successful equity update passes nothing to the view. Any code other than
                    // 200 goes to onError.
                    mView?.updateEquitySuccess()
                }else{
                    mView?.onError(it.message)
                }
            }
        )
    }

    override fun buyChatPermission(json: JSONObject) {
        mModel?.buyChatPermission(json)?.subscribe(mView,
            onSuccess = {
                if (it.code==200){
                    // As with reports, the message is passed on success and the data is not read.
                    mView?.buyPermissionSuccess(it.message)
                }else{
                    mView?.onError(it.message)
                }
            }
        )
    }
}
