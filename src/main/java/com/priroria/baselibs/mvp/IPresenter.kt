/*
 * Because V is an in parameter, an IPresenter<IView> can serve where a presenter of a subview is
 * expected.
 */
package com.priroria.baselibs.mvp

interface IPresenter<in V : IView> {
    fun attachView(mView: V)
    fun detachView()
}
