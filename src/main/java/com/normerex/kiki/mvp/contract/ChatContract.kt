/*
 * Defines the MVP contract for the chat screen, split into a Model, a View and a Presenter. Each
 * Model method returns an RxJava Observable that wraps an HttpResultKiKi payload. The View
 * receives the unwrapped results through success and failure callbacks. The Presenter is what the
 * screen calls, and it is bound to a View through IPresenter<View>. Most Presenter methods share a
 * name and parameter with a Model method and have a matching success callback on View. selectImg
 * is the exception: it has no Model counterpart.
 */
package com.normerex.kiki.mvp.contract

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AddLikeEntity
import com.normerex.kiki.bean.AudioOrderEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.OneKeyHiEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.bean.VideoOrderEntity
import com.normerex.kiki.request.BlackListUpdateRequest
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.GetgiftsRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.InsertPrivateChatRequest
import com.normerex.kiki.request.LikeRequest
import com.normerex.kiki.request.QueryGifDetailByIdRequest
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.ReportRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

/**
 * ---------------------------------------------
 * 描述：(聊天)
 * ---------------------------------------------
 */
interface ChatContract {
    /**
     * Every call returns Observable<HttpResultKiKi<T>>, where T is a typed bean, a loosely shaped
     * JSONObject, a Boolean, a String or a List. Most methods take a typed request object.
     * queryRelationship, updateEquity and queryVipEquity take a raw JSONObject instead, and
     * querySendImConfig and requestHiMsg take no argument at all. createAudioOrder and
     * createVideoOrder both take CreateVideoOrderRequest and differ only in the entity type they
     * emit.
     */
    interface Model : IModel {
        /**
         * 查询信息
         */
        fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>>

        /**
         * 查询礼品
         */
        fun getgifts(request: GetgiftsRequest): Observable<HttpResultKiKi<JSONObject>>

        /**
         * 查询礼品详情
         */
        fun queryGifDetailById(request: QueryGifDetailByIdRequest): Observable<HttpResultKiKi<JSONObject>>

        /**
         * 插入聊天消息
         */
        fun insertPrivateChat(request: InsertPrivateChatRequest): Observable<HttpResultKiKi<JSONObject>>

        /**
         * 查询用户账户信息
         */
        fun getAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>>

        //添加黑名单
        fun addBlackList(request: BlackListUpdateRequest): Observable<HttpResultKiKi<JSONObject>>

        //移除黑名单
        fun removeBlackList(request: BlackListUpdateRequest): Observable<HttpResultKiKi<Boolean>>

        //查询用户关系
        fun queryRelationship(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>


        //更新权益
        fun updateEquity(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>

        //查询具体权益
        fun queryVipEquity(json: JSONObject): Observable<HttpResultKiKi<UserVipEquityEntity>>

        //添加点赞
        fun requestAddLike(request: LikeRequest): Observable<HttpResultKiKi<AddLikeEntity>>

        //取消点赞
        fun requestRemoveLike(request: LikeRequest): Observable<HttpResultKiKi<String>>

        //查询发送消息配置
        fun querySendImConfig(): Observable<HttpResultKiKi<JSONObject>>

        //查询一键打招呼消息
        fun requestHiMsg(): Observable<HttpResultKiKi<List<OneKeyHiEntity>>>

        //举报用户
        fun requestReport(request: ReportRequest): Observable<HttpResultKiKi<String>>

        //创建音频通话订单
        fun createAudioOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<AudioOrderEntity>>

        //创建视频通话订单
        fun createVideoOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<VideoOrderEntity>>
    }

    /**
     * Most success callbacks receive the payload type of the matching Model Observable.
     * getgiftsSuccess, addBlackListSuccess, removeBlackListSuccess and updateEquitySuccess take no
     * argument, so their payloads never reach the View through this interface. requestFailed is
     * the general failure path. getgifts, insertPrivateChat and the two order creations have their
     * own failure callbacks. The order failures also carry an Int code, so implementers can branch
     * on the code rather than only on the message.
     */
    interface View : IView {
        //查询信息成功
        fun queryUserInfoSuccess(entity: UserBean)

        //查询失败
        fun requestFailed(msg: String)

        //查询礼品成功
        fun getgiftsSuccess()

        //查询礼品失败
        fun getgiftsFailed(msg: String)

        //查询礼品详情
        fun queryGifDetailByIdSuccess(bean: JSONObject)

        //插入聊天信息
        fun insertPrivateChatSuccess(bean: JSONObject)

        //插入聊天信息失败
        fun insertPrivateChatFailed(msg: String)

        //获取用户账户信息
        fun getAccountInfoSuccess(bean: GetAccountInfoBean)

        //添加黑名单
        fun addBlackListSuccess()

        //移除黑名单
        fun removeBlackListSuccess()

        //查询用户关系
        fun queryRelationshipSuccess(json: JSONObject)

        //更新用户权益成功
        fun updateEquitySuccess()

        //查询用户权益成功
        fun queryVipEquitySuccess(entity: UserVipEquityEntity)

        //添加喜欢
        fun onAddLikeSuccess(entity: AddLikeEntity)

        //移除喜欢
        fun onRemoveLikeSuccess(message: String)

        //查询发送消息配置
        fun querySendImConfigSuccess(bean: JSONObject)

        //查询一键打招呼消息
        fun requestHiMsgSuccess(list: List<OneKeyHiEntity>)

        //举报用户成功
        fun reportSuccess(message: String)

        //创建音频订单成功
        fun createAudioOrderSuccess(entity: AudioOrderEntity)

        //创建音频订单失败
        fun createAudioOrderFailed(message: String, code: Int)

        //创建视频订单成功
        fun createVideoOrderSuccess(entity: VideoOrderEntity)

        //创建视频订单失败
        fun createVideoOrderFailed(message: String, code: Int)
    }

    /**
     * Every method returns Unit, and results arrive only through the View bound via
     * IPresenter<View>. selectImg takes an Activity and has no Model counterpart or dedicated View
     * callback in this contract.
     */
    interface Presenter : IPresenter<View> {
        //查询用户信息
        fun queryUserInfo(request: QueryUserInfoRequest)

        //查询礼品
        fun getgifts(request: GetgiftsRequest)

        //查询礼品详情
        fun queryGifDetailById(request: QueryGifDetailByIdRequest)

        //插入聊天信息
        fun insertPrivateChat(request: InsertPrivateChatRequest)

        //获取用户账户信息
        fun getAccountInfo(request: GetAccountRequest)

        //添加黑名单
        fun addBlackList(request: BlackListUpdateRequest)

        //移除黑名单
        fun removeBlackList(request: BlackListUpdateRequest)

        //查询用户关系
        fun queryRelationship(json: JSONObject)

        //更新用户权益
        fun updateEquity(json: JSONObject)

        //查询用户权益
        fun queryVipEquity(json: JSONObject)

        //添加喜欢
        fun requestAddLike(request: LikeRequest)

        //移除喜欢
        fun requestRemoveLike(request: LikeRequest)

        //查询发送消息配置
        fun querySendImConfig()

        //查询一键打招呼消息
        fun requestHiMsg()

        //举报用户
        fun requestReport(request: ReportRequest)

        //选择图片
        fun selectImg(activity: Activity)

        //创建音频订单
        fun createAudioOrder(request: CreateVideoOrderRequest)

        //创建视频订单
        fun createVideoOrder(request: CreateVideoOrderRequest)
    }


}
