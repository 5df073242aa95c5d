/*
 * Adds a presenter to BaseFragment. It is created and attached in initView for every new view and
 * detached in onDestroyView, so the presenter lives only as long as the view. Overrides of
 * initView need super; loading calls do nothing, and messages show as toasts.
 */
package com.priroria.baselibs.base

import android.view.View
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

abstract class BaseMvpFragment<V : IView, P : IPresenter<V>> : BaseFragment(), IView {

    var mPresenter: P? = null

    protected abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun initView(view: View) {
        mPresenter = createPresenter()
        mPresenter?.attachView(this as V)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.detachView()
        mPresenter = null
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    override fun showDefaultMsg(msg: String) {
        showToast(msg)
    }

    override fun showMsg(msg: String) {
        showToast(msg)
    }
}
