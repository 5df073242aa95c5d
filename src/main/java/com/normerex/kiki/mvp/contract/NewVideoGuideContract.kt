/*
 * Declares a single video price query. The Presenter takes a JSONObject request, and the
 * same-named Model method returns an Observable of VideoPriceConfigEntity. The View receives
 * either that entity or a failure message.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

interface NewVideoGuideContract {
    interface Presenter : IPresenter<View> {
        // 查询视频钻石价格配置列表新
        fun queryVideoPrice(json: JSONObject)
    }

    interface Model : IModel {
        fun queryVideoPrice(jsonObject: JSONObject): Observable<HttpResultKiKi<VideoPriceConfigEntity>>
    }

    interface View : IView {
        fun requestFailed(message: String)
        fun queryVideoPriceSuccess(entity: VideoPriceConfigEntity)
    }
}
