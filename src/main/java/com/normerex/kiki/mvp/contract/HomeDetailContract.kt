/*
 * Declares the contract that links a detail screen's view, presenter and model. Each presenter
 * method has the same name and parameter type as a model method, which turns the request into an
 * RxJava Observable of HttpResultKiKi. Because the presenter methods return Unit, outcomes can
 * reach the screen only through the View callbacks. The calls cover likes, reports, profile detail
 * and photos, equity, relationship and account queries, video and audio orders, blacklist changes,
 * diamond configuration, chat permission, VIP equity and user labels. Several model methods return
 * nullable Observables, so whoever subscribes must handle null first.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AddLikeEntity
import com.normerex.kiki.bean.AudioOrderEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.HomeDetailEntity
import com.normerex.kiki.bean.PhotoDiamondEntity
import com.normerex.kiki.bean.UserLabelEntity
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.bean.VideoOrderEntity
import com.normerex.kiki.request.BlackListUpdateRequest
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HomeDetailRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.LikeRequest
import com.normerex.kiki.request.ReportRequest
import com.normerex.kiki.request.UserPhotoList
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

/**
 * Groups the three nested interfaces. The presenter is typed to this View through
 * IPresenter<View>, so an implementation can only call back screens that implement these
 * callbacks.
 */
interface HomeDetailContract {

    /**
     * Most callbacks take the payload type of the matching model Observable. updateEquitySuccess,
     * removeBlackListSuccess and addBlackListSuccess take no argument, so they have no parameter
     * for the JSONObject or Boolean that the model yields.
     */
    interface View : IView {
        fun onAddLikeSuccess(entity: AddLikeEntity)
        fun onRemoveLikeSuccess(message: String)
        fun reportSuccess(message: String)
        fun detailSuccess(entity: HomeDetailEntity)
        fun requestPhotoListSuccess(list: MutableList<UserPhotoEntity>)
        fun updateEquitySuccess()
        fun queryRelationshipSuccess(json: JSONObject)
        fun queryAccountSuccess(entity: GetAccountInfoBean)
        fun createVideoOrderSuccess(entity: VideoOrderEntity)
        /**
         * The video and audio order failures are the only failure callbacks that carry an
         * errorCode besides the message, so a screen can branch on the code for orders only.
         */
        fun createVideoOrderFailed(message: String, errorCode: Int)
        fun createAudioOrderSuccess(entity: AudioOrderEntity)
        fun removeBlackListSuccess()
        fun addBlackListSuccess()
        fun requestDiamondConfigSuccess(entity: PhotoDiamondEntity)
        fun buyPermissionSuccess(message: String)
        fun createAudioOrderFailed(message: String, errorCode: Int)
        fun queryVipEquitySuccess(bean: UserVipEquityEntity)
        /**
         * Generic failure callback with only a message; every request except the two order calls
         * has no other failure hook here.
         */
        fun onError(message: String)
        fun queryUserLabelSuccess(entity: UserLabelEntity)
    }

    interface Model : IModel {
        /**
         * A null return from this or any other nullable method here must be checked before
         * subscribing. The non-null ones, such as requestReport, can be subscribed directly.
         */
        fun requestAddLike(request: LikeRequest): Observable<HttpResultKiKi<AddLikeEntity>>?
        fun requestRemoveLike(request: LikeRequest): Observable<HttpResultKiKi<String>>?
        fun requestReport(request: ReportRequest): Observable<HttpResultKiKi<String>>
        fun requestDetail(request: HomeDetailRequest): Observable<HttpResultKiKi<HomeDetailEntity>>?
        fun requestPhotoList(request: UserPhotoList): Observable<HttpResultKiKi<MutableList<UserPhotoEntity>>>?
        fun updateEquity(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        fun queryRelationship(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        fun queryDiamondAccount(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>>
        fun createVideoOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<VideoOrderEntity>>
        fun removeBlackList(request: BlackListUpdateRequest): Observable<HttpResultKiKi<Boolean>>?
        fun addBlackList(request: BlackListUpdateRequest): Observable<HttpResultKiKi<JSONObject>>?
        fun createAudioOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<AudioOrderEntity>>
        /**
         * Shares the UserPhotoList request type with requestPhotoList, so one request object can
         * feed either call; this one yields a PhotoDiamondEntity instead of a photo list.
         */
        fun requestDiamondConfig(request: UserPhotoList): Observable<HttpResultKiKi<PhotoDiamondEntity>>?
        fun buyChatPermission(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>?
        fun queryVipEquity(jsonObject: JSONObject): Observable<HttpResultKiKi<UserVipEquityEntity>>
        fun queryUserLabel(jsonObject: JSONObject): Observable<HttpResultKiKi<UserLabelEntity>>
    }

    /**
     * Every method returns Unit, so a caller that needs the outcome must implement View and
     * receive it there.
     */
    interface Presenter : IPresenter<View> {
        fun requestAddLike(request: LikeRequest)
        fun requestRemoveLike(request: LikeRequest)
        fun requestReport(request: ReportRequest)
        fun requestDetail(request: HomeDetailRequest)
        fun requestPhotoList(request: UserPhotoList)
        fun updateEquity(jsonObject: JSONObject)
        fun queryRelationship(jsonObject: JSONObject)
        fun queryDiamondAccount(request: GetAccountRequest)
        fun createVideoOrder(request: CreateVideoOrderRequest)
        fun removeBlackList(request: BlackListUpdateRequest)
        fun addBlackList(request: BlackListUpdateRequest)
        fun createAudioOrder(request: CreateVideoOrderRequest)
        fun requestDiamondConfig(request: UserPhotoList)
        fun buyChatPermission(jsonObject: JSONObject)
        fun queryVipEquity(jsonObject: JSONObject)
        fun queryUserLabel(jsonObject: JSONObject)
    }
}
