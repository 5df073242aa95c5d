/*
 * Connects the chat screen to its model. Each public method except selectImg asks the model for
 * one server call and subscribes to it with the view attached. It then sends the response to the
 * view based on its code field. A code of 200 passes the payload to a matching success callback,
 * and any other code passes the server message to a failure callback, usually the shared
 * requestFailed. The model and the view are both read through safe calls, so a method called while
 * either is null does nothing.
 */
package com.normerex.kiki.mvp.presenter

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.ChatContract
import com.normerex.kiki.mvp.model.ChatModel
import com.normerex.kiki.request.BlackListUpdateRequest
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.GetgiftsRequest
import com.normerex.kiki.request.InsertPrivateChatRequest
import com.normerex.kiki.request.LikeRequest
import com.normerex.kiki.request.QueryGifDetailByIdRequest
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.ReportRequest
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

/**
 * Holds no state of its own. mModel and mView are inherited from BasePresenter, and createModel is
 * the override that supplies the model.
 */
class ChatPresenter : BasePresenter<ChatContract.Model, ChatContract.View>() ,ChatContract.Presenter{

    /**
     * Builds a new ChatModel on each call, so every request below goes through ChatModel's
     * implementation of ChatContract.Model.
     */
    override fun createModel(): ChatContract.Model? {
        return ChatModel()
    }

    /**
     * Only the response code is checked here. On 200 the view is told of success with no payload,
     * so any data in the response is dropped.
     */
    override fun getgifts(request: GetgiftsRequest) {
        mModel?.getgifts(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    mView?.getgiftsSuccess()
                } else {
                    // Gift-list failures go to getgiftsFailed rather than requestFailed, so the
                    // view can handle this error on its own.
                    mView?.getgiftsFailed(it.message)
                }
            }
        )
    }

    override fun querySendImConfig() {
        mModel?.querySendImConfig()?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    // A 200 response with null data triggers no callback at all, so the view hears
                    // neither success nor failure. The same holds for every let-guarded success
                    // branch below.
                    it.data?.let { data ->
                        mView?.querySendImConfigSuccess(data)
                    }
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    override fun insertPrivateChat(request: InsertPrivateChatRequest) {
        mModel?.insertPrivateChat(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data->
                        mView?.insertPrivateChatSuccess(data)
                    }
                } else {
                    // Failures here go to a dedicated callback rather than requestFailed, so the
                    // screen can react to a failed insert apart from other errors.
                    mView?.insertPrivateChatFailed(it.message)
                }
            }
        )
    }


    /**
     * Follows the common pattern. On 200 with data the account info goes to getAccountInfoSuccess,
     * and any other code goes to requestFailed.
     */
    override fun getAccountInfo(request: GetAccountRequest) {

        mModel?.getAccountInfo(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data ->
                        mView?.getAccountInfoSuccess(data)
                    }
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    /**
     * Opens the gallery picker for exactly one image, with compression on and cropping off. The
     * choice comes back to the activity's onActivityResult under the request code
     * PictureConfig.CHOOSE_REQUEST, so that activity must handle this code to read the selected
     * image.
     */
    override fun selectImg(activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .maxSelectNum(1)
            .minSelectNum(1)
            .compress(true)
            .imageSpanCount(3)
            .enableCrop(false)
            .circleDimmedLayer(false)
            .freeStyleCropEnabled(false)
            .showCropGrid(true)
            .showCropFrame(true)
            .rotateEnabled(false)
            .scaleEnabled(true)
            .isDragFrame(false)
            .withAspectRatio(1,1)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Takes no request argument, so the model alone decides what is sent. A 200 response with data
     * goes to requestHiMsgSuccess.
     */
    override fun requestHiMsg() {
        mModel?.requestHiMsg()?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data->
                        mView?.requestHiMsgSuccess(data)
                    }
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    /**
     * Order creation has its own success and failure callbacks instead of the shared
     * requestFailed.
     */
    override fun createVideoOrder(request: CreateVideoOrderRequest) {
        mModel?.createVideoOrder(request)?.subscribe(
            mView,
            onSuccess = {it ->
                if (it.code == 200) {
                    it.data?.let { data ->
                        mView?.createVideoOrderSuccess(data)
                    }
                } else {
                    // Passes the response code along with the message, so the view can branch on
                    // which non-200 code came back.
                    mView?.createVideoOrderFailed(it.message,it.code)
                }
            }
        )
    }

    /**
     * Takes the same request type as createVideoOrder and also hands the code to its failure
     * callback. Only the model call and the view callbacks differ.
     */
    override fun createAudioOrder(request: CreateVideoOrderRequest) {
        mModel?.createAudioOrder(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data ->
                        mView?.createAudioOrderSuccess(data)
                    }
                } else {
                    mView?.createAudioOrderFailed(it.message,it.code)
                }
            }
        )
    }

    /**
     * Uses the common pattern: user data on a 200 with a body, otherwise requestFailed with the
     * server message.
     */
    override fun queryUserInfo(request: QueryUserInfoRequest) {
        mModel?.queryUserInfo(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data->
                        mView?.queryUserInfoSuccess(data)
                    }
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    /**
     * Sends a raw JSONObject instead of a typed request, so the caller must put in the fields the
     * model expects.
     */
    override fun queryRelationship(json: JSONObject) {
        mModel?.queryRelationship(json)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data->
                        mView?.queryRelationshipSuccess(data)
                    }
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    /**
     * Blacklist changes carry no data back, so the view only learns that the call succeeded, not
     * the new list.
     */
    override fun addBlackList(request: BlackListUpdateRequest) {
        mModel?.addBlackList(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    mView?.addBlackListSuccess()
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    override fun removeBlackList(request: BlackListUpdateRequest) {
        mModel?.removeBlackList(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    mView?.removeBlackListSuccess()
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    /**
     * Gift details reach the view only when the 200 response has non-null data.
     */
    override fun queryGifDetailById(request: QueryGifDetailByIdRequest) {
        mModel?.queryGifDetailById(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data->
                        mView?.queryGifDetailByIdSuccess(data)
                    }
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    /**
     * Adding and removing a like mirror each other. Each passes the returned data to its own
     * success callback and sends failures to requestFailed.
     */
    override fun requestAddLike(request: LikeRequest) {
        mModel?.requestAddLike(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data->
                        mView?.onAddLikeSuccess(data)
                    }
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    override fun requestRemoveLike(request: LikeRequest) {
        mModel?.requestRemoveLike(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data->
                        mView?.onRemoveLikeSuccess(data)
                    }
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    /**
     * Report failures share requestFailed with most other calls here.
     */
    override fun requestReport(request: ReportRequest) {
        mModel?.requestReport(request)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    // On success the server message, not the data, is passed on, so reportSuccess
                    // receives whatever text the server returns.
                    mView?.reportSuccess(it.message)
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    /**
     * Like queryRelationship, this takes a raw JSONObject. The null-guarded data goes to
     * queryVipEquitySuccess.
     */
    override fun queryVipEquity(json: JSONObject) {
        mModel?.queryVipEquity(json)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    it.data?.let { data->
                        mView?.queryVipEquitySuccess(data)
                    }
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }

    /**
     * Changes the equity without returning data to the view. A non-200 code goes to requestFailed
     * with the server message.
     */
    override fun updateEquity(json: JSONObject) {
        mModel?.updateEquity(json)?.subscribe(
            mView,
            onSuccess = {
                if (it.code == 200) {
                    mView?.updateEquitySuccess()
                } else {
                    mView?.requestFailed(it.message)
                }
            }
        )
    }
}
