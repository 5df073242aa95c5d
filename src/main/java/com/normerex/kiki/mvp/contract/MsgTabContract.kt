/*
 * Empty contract whose Presenter, Model and View declare no members beyond their base interfaces.
 */
package com.normerex.kiki.mvp.contract

import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

interface MsgTabContract {
    interface Presenter : IPresenter<View> {

    }

    interface Model : IModel {
    }

    interface View : IView {

    }
}
