/*
 * Declares the roles for the VIP center: reading the VIP configuration as a list, buying VIP,
 * querying the diamond balance and loading user info. The Model returns each as an Observable of
 * HttpResultKiKi, and the Presenter has the same four calls without return values.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.VipConfigEntity
import com.normerex.kiki.request.BuyVipRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface VipCenterContract {
    interface Model : IModel {
        // 获取VIP功能配置信息
        fun queryVipConfig(): Observable<HttpResultKiKi<List<VipConfigEntity>>>

        // 获取VIP购买
        fun requestBuyVip(request: BuyVipRequest): Observable<HttpResultKiKi<String>>

        // 查询用户钻石余额
        fun queryUserAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>>

        /**
         * This call matches the one in VideoGuideContract, taking a QueryUserInfoRequest and
         * yielding a UserBean.
         */
        fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>>


    }

    interface View : IView {
        fun onFailed(message: String)

        /**
         * onBuyVipSuccess takes no argument, so the String payload from requestBuyVip is not
         * passed to the View through it. Buy failures have their own onBuyVipFailed callback,
         * separate from onFailed.
         */
        fun onBuyVipSuccess()
        fun onBuyVipFailed(string: String)

        fun queryVipConfigSuccess(list: List<VipConfigEntity>)

        fun queryUserAccountInfoSuccess(entity: GetAccountInfoBean)
        fun queryUserInfoSuccess(entity: UserBean)
    }

    interface Presenter : IPresenter<View> {
        //查询用户账户余额
        fun queryUserAccountInfo(request: GetAccountRequest)

        fun queryUserInfo(request: QueryUserInfoRequest)

        // 查询vip配置信息
        fun queryVipConfig()

        // 购买vip
        fun requestBuyVip(request: BuyVipRequest)
    }
}
