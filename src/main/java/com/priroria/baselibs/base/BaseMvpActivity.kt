/*
 * Adds a presenter to BaseActivity. initView, which runs before initData and start, creates it and
 * attaches this activity, and onDestroy detaches and drops it. A subclass that overrides initView
 * must call super, or mPresenter stays null. Loading calls do nothing; messages show as toasts.
 */
package com.priroria.baselibs.base

import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

abstract class BaseMvpActivity<V : IView, P : IPresenter<V>> : BaseActivity(), IView {

    @JvmField
    protected var mPresenter: P? = null

    fun getMPresenter(): P? = mPresenter

    protected abstract fun getCreatePresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        mPresenter = getCreatePresenter()
        mPresenter?.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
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
