/*
 * Declares the message list contract. It covers one-key greeting users and texts, a mass greeting
 * send, the latest push message by type, and querying and updating VIP equity. It also covers
 * avatar selection, upload, token and update. Every Presenter method except selectImage has a
 * same-named Model method with the same parameter types, returning an Observable of
 * HttpResultKiKi. Results reach the screen through View callbacks.
 */
package com.normerex.kiki.mvp.contract

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AllHelloEntity
import com.normerex.kiki.bean.OneKeyHiUserListEntity
import com.normerex.kiki.bean.QueryPushMsgByTypeLimit1Bean
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryPushMsgByTypeLimit1Request
import com.normerex.kiki.request.UpdateIconRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import okhttp3.MultipartBody

interface MsgListContract {
    interface Presenter : IPresenter<View> {

        // 查询一键Hi用户列表
        fun queryOneKeyHiUserList(jsonObject: JSONObject)

        // 查询一键Hi文本列表（用于生成一键打招呼消息列表）
        fun queryOneKeyHi(jsonObject: JSONObject)

        //  查询消息通知
        fun queryPushMsgByTypeLimit1(request: QueryPushMsgByTypeLimit1Request)

        // 更新权益
        fun updateEquity(json: JSONObject)

        // 查询权益
        fun queryVipEquity(json: JSONObject)

        // 一键群发
        fun sendAllHiMsg(jsonObject: JSONObject)

        // 选择图片
        fun selectImage(fragment: Fragment)

        // 上传图片
        fun upLoadImage(headers: String, requestList: MutableList<MultipartBody.Part>)

        // 获取七牛云图片标识
        fun getToken(jsonObject: JSONObject)

        // 更新头像
        fun updateIcon(request: UpdateIconRequest)
    }

    /**
     * Payload types line up with the View. queryOneKeyHi's List<AllHelloEntity> matches
     * oneKeyHiConfigSuccess, whose name differs from the request's. queryOneKeyHiUserList's list
     * matches queryOneKeyHiUserListSuccess.
     */
    interface Model : IModel {
        fun queryOneKeyHi(jsonObject: JSONObject): Observable<HttpResultKiKi<List<AllHelloEntity>>>
        fun queryOneKeyHiUserList(jsonObject: JSONObject): Observable<HttpResultKiKi<List<OneKeyHiUserListEntity>>>
        fun queryPushMsgByTypeLimit1(request: QueryPushMsgByTypeLimit1Request): Observable<HttpResultKiKi<QueryPushMsgByTypeLimit1Bean>>
        /**
         * sendAllHiMsg and updateEquity yield a JSONObject, but sendAllHiMsgSuccess and
         * updateEquitySuccess take no argument, so the View gets no response body for either.
         */
        fun sendAllHiMsg(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        fun updateEquity(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        fun queryVipEquity(json: JSONObject): Observable<HttpResultKiKi<UserVipEquityEntity>>
        fun upLoadImage(
            headers: String,
            requestList: MutableList<MultipartBody.Part>
        ): Observable<HttpResultKiKi<JSONObject>>

        fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>>
        fun updateIcon(request: UpdateIconRequest): Observable<HttpResultKiKi<JSONObject>>
    }

    interface View : IView {
        fun oneKeyHiConfigSuccess(list: List<AllHelloEntity>)
        fun queryOneKeyHiUserListSuccess(list: List<OneKeyHiUserListEntity>)
        fun queryPushMsgByTypeLimit1Success(bean: QueryPushMsgByTypeLimit1Bean)
        fun queryVipEquitySuccess(entity: UserVipEquityEntity)
        fun upLoadFileSuccess(json: JSONObject)
        fun getTokenSuccess(entity: TokenEntity)
        fun updateIconSuccess(json: JSONObject)
        /**
         * updateIcon and sendAllHiMsg have dedicated failure callbacks, and requestFailed is the
         * only other failure callback.
         */
        fun updateIconFailed(message: String)
        fun sendAllHiMsgSuccess()
        fun sendAllHiMsgFailed(message: String)
        fun updateEquitySuccess()
        fun requestFailed(message: String)
    }
}
