/*
 * Declares the main screen's contract for its network work: upload tokens, version checks, popups,
 * login info, pushed content, items under review and image uploads. Each Presenter method has a
 * Model method with the same name and parameters. That Model method returns an RxJava Observable
 * that wraps its payload in HttpResultKiKi. Presenter methods return nothing, so results reach the
 * screen only through View callbacks whose parameters are those payload types.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.GetUrlToken
import com.normerex.kiki.bean.QueryPopupByIdBean
import com.normerex.kiki.bean.VersionsBean
import com.normerex.kiki.bean.VideoEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryAppVersionRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import okhttp3.MultipartBody

interface MainContract {
    interface Presenter : IPresenter<View> {
        // 获取七牛云图片标识
        fun getToken(request: JSONObject)

        //更新版本
        fun queryAppVersion(request: QueryAppVersionRequest)

        // 查询 Popup
        fun queryPopupById()

        // 保存用户登录信息
        fun saveUserLoginInfo(json: JSONObject)

        // 查询推送消息(活动、视频)
        fun videoInduce()

        // 查询当前应用审核中的商品
        fun queryExamineShopping()

        // 上传图片
        fun uploadFile(headers: String, request: MutableList<MultipartBody.Part>)
    }

    /**
     * Model methods return Observables rather than values, so a result exists only once the
     * returned stream emits, and the payload sits inside HttpResultKiKi.
     */
    interface Model : IModel {
        fun getToken(request: JSONObject): Observable<HttpResultKiKi<GetUrlToken>>
        fun queryAppVersion(request: QueryAppVersionRequest): Observable<HttpResultKiKi<VersionsBean>>
        fun queryPopupById(): Observable<HttpResultKiKi<QueryPopupByIdBean>>
        fun saveUserLoginInfo(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        fun videoInduce(): Observable<HttpResultKiKi<VideoEntity>>
        /**
         * Takes the header string first and the multipart parts second, the same order as
         * Presenter.uploadFile, so a caller can forward both arguments unchanged.
         */
        fun uploadFile(
            headers: String,
            request: MutableList<MultipartBody.Part>
        ): Observable<HttpResultKiKi<JSONObject>>
        fun queryExamineShopping(): Observable<HttpResultKiKi<JSONObject>>
    }

    interface View : IView {
        fun getTokenSuccess(bean: GetUrlToken)
        fun queryAppVersionSuccess(bean: VersionsBean)
        fun queryPopupByIdSuccess(bean: QueryPopupByIdBean)
        fun videoInduceSuccess(entity: VideoEntity)
        /**
         * videoInduce has its own failure callback, and requestFailed is the only other failure
         * callback in this View.
         */
        fun videoInduceFailed(message: String)
        fun requestFailed(msg: String)
        fun uploadFileSuccess(bean: JSONObject)
        fun queryExamineShoppingSuccess(bean: JSONObject)
    }
}
