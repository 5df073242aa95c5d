/*
 * Declares the photo unlock price contract: reading the current price and setting a new one, both
 * with JSONObject requests and JSONObject payloads. The same two signatures also appear in
 * PrivateContract.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface PhotoLockContract {
    interface Presenter : IPresenter<View> {
        // 查询照片解锁价格
        fun queryUnlockPhoto(jsonObject: JSONObject)

        // 配置照片解锁钻石
        fun updateUnLockPrice(json: JSONObject)
    }

    interface Model : IModel {
        fun queryUnlockPhoto(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>
        fun updateUnLockPrice(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>
    }

    interface View : IView {
        fun queryUnLockPhotoSuccess(jsonObject: JSONObject)
        /**
         * Setting the price reports success with no argument, so the View sees nothing of the
         * response body.
         */
        fun updateUnlockSuccess()
        fun onFailed(message: String)
    }
}
