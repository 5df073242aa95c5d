/*
 * Empty MVP contract for the guide screen: Model, View and Presenter add nothing beyond the base
 * IModel, IView and IPresenter<View>.
 */
package com.normerex.kiki.mvp.contract

import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

/**
 * ---------------------------------------------
 * 描述：(导航页)
 * ---------------------------------------------
 */
interface GuideContract {
    interface Model : IModel
    interface View : IView
    interface Presenter : IPresenter<View>
}
