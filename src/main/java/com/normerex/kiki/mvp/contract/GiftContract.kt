/*
 * Defines the MVP contract for the gift panel: reading account info, loading the gift list, and
 * sending a gift reward. The gift list uses HttpResultKiKiList rather than HttpResultKiKi, and the
 * View receives it as an ArrayList. rewardgiftsFailed is the only failure callback, so the account
 * and gift-list queries have no failure path on this View.
 */
package com.normerex.kiki.mvp.contract

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.QueryGratuityConfigBean
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.HttpResultKiKiList
import com.normerex.kiki.request.RewardgiftsRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import java.util.ArrayList

/**
 * ---------------------------------------------
 * 描述：(礼物)
 * ---------------------------------------------
 */
interface GiftContract {
    /**
     * queryGratuityConfig takes no argument and is the only call wrapped in HttpResultKiKiList.
     */
    interface Model : IModel {
        //查询用户信息
        fun getAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>>

        //礼物列表
        fun queryGratuityConfig(): Observable<HttpResultKiKiList<QueryGratuityConfigBean>>

        //打赏
        fun rewardgifts(request: RewardgiftsRequest): Observable<HttpResultKiKi<JSONObject>>

    }

    interface View : IView {
        fun getAccountInfoSuccess(bean: GetAccountInfoBean)
        /**
         * Receives the list as an ArrayList of QueryGratuityConfigBean.
         */
        fun queryGratuityConfigSuccess(bean: ArrayList<QueryGratuityConfigBean>)
        fun rewardgiftsSuccess(bean: JSONObject)
        /**
         * The only failure callback in this contract; it applies to rewardgifts.
         */
        fun rewardgiftsFailed(message: String)
    }

    /**
     * Each method mirrors a Model call with the same parameter; queryGratuityConfig takes none.
     */
    interface Presenter : IPresenter<View> {
        fun getAccountInfo(request: GetAccountRequest)
        fun queryGratuityConfig()
        fun rewardgifts(request: RewardgiftsRequest)
    }
}
