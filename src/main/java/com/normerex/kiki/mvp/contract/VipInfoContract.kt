/*
 * Declares the MVP contract for two queries, VIP equity config and user info, each started by the
 * Presenter and returned by the Model as an Observable of HttpResultKiKi. The View has one success
 * callback per query and two failure callbacks with the same signature. Which failure callback a
 * given query reports to is left to the implementing presenter.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.VipEquityConfigEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.VipConfigRequest
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

import io.reactivex.Observable

import java.util.ArrayList

interface VipInfoContract {
    interface Presenter : IPresenter<View> {
        fun queryEquityVipConfig(request: VipConfigRequest)
        fun queryUserInfo(request: QueryUserInfoRequest)
    }

    interface View : IView {
        fun requestConfigSuccess(list: ArrayList<VipEquityConfigEntity>)
        fun requestFailed(message: String)
        fun queryUserInfoSuccess(entity: UserBean)
        fun onFailed(message: String)
    }

    interface Model : IModel {
        fun queryEquityVipConfig(request: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<VipEquityConfigEntity>>>
        fun queryUserInfo(request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>>
    }
}
