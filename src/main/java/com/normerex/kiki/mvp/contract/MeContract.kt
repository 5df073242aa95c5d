/*
 * Declares the profile contract: loading user info, picking, uploading and updating an avatar,
 * getting an upload token, and reading the counts of viewers and likers. Presenter methods return
 * nothing. Results come back through View callbacks whose parameters match the payload types of
 * the same-named Model Observables.
 */
package com.normerex.kiki.mvp.contract

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.RequestUserId
import com.normerex.kiki.request.UpdateIconRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import okhttp3.MultipartBody

interface MeContract {
    /**
     * selectImage is the only Presenter method that takes a Fragment and has no Model counterpart,
     * so it stays on the UI side. Each of the other six has a same-named Model call.
     */
    interface Presenter : IPresenter<View> {

        // 查询用户资料
        fun queryUserInfo(request: QueryUserInfoRequest)

        // 选择图片
        fun selectImage(fragment: Fragment)

        // 上传图片
        fun upLoadImage(headers: String, requestList: List<MultipartBody.Part>)

        // 获取七牛云图片标识
        fun getToken(jsonObject: JSONObject)

        // 更新头像
        fun updateIcon(request: UpdateIconRequest)

        // 查询看过我的人数
        fun queryReadMeCount(request: RequestUserId)

        // 查询喜欢我的人数
        fun queryLikeMeCount(request: RequestUserId)

    }

    interface Model : IModel {
        fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>>
        fun upLoadImage(
            headers: String,
            requestList: List<MultipartBody.Part>
        ): Observable<HttpResultKiKi<JSONObject>>

        /**
         * This token call yields TokenEntity, while MainContract's getToken yields GetUrlToken, so
         * the two contracts' token responses are not interchangeable.
         */
        fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>>
        fun updateIcon(request: UpdateIconRequest): Observable<HttpResultKiKi<JSONObject>>
        fun queryReadMeCount(request: RequestUserId): Observable<HttpResultKiKi<JSONObject>>
        fun queryLikeMeCount(request: RequestUserId): Observable<HttpResultKiKi<JSONObject>>
    }

    interface View : IView {
        fun queryUserInfoSuccess(entity: UserBean)
        fun upLoadFileSuccess(json: JSONObject)
        fun getTokenSuccess(entity: TokenEntity)
        fun updateIconSuccess(json: JSONObject)
        fun updateIconFailed(message: String)
        fun queryLikeMeCountSuccess(json: JSONObject)
        fun queryReadMeCountSuccess(json: JSONObject)

        fun onFailed(message: String)
    }
}
