/*
 * Declares the roles for loading a user's photo list. The Model takes a UserPhotoList request and
 * returns HttpResultKiKi holding a MutableList of UserPhotoEntity, and the View receives that list
 * or an error message.
 */
package com.normerex.kiki.mvp.contract

import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.UserPhotoList
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.reactivex.Observable

interface UserPhotoContract {

    interface Model : IModel {
        fun requestPhotoList(request: UserPhotoList): Observable<HttpResultKiKi<MutableList<UserPhotoEntity>>>
    }

    interface View : IView {
        fun requestPhotoListSuccess(list: MutableList<UserPhotoEntity>)
        fun onError(message: String)

    }

    interface Presenter : IPresenter<View> {
        fun requestPhotoList(photoRequest: UserPhotoList)
    }

}
