/*
 * Empty MVP contract for the verification screen: Model, View and Presenter add nothing beyond the
 * base IModel, IView and IPresenter<View>.
 */
package com.normerex.kiki.mvp.contract

import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

/**
 * ---------------------------------------------
 * 描述：(校验)
 * ---------------------------------------------
 */
interface FaceVerityContract {
    interface Model : IModel
    interface View : IView
    interface Presenter : IPresenter<View>
}
