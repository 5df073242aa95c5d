/*
 * Base for video-call screens built on RTCBaseActivity. It manages the presenter itself: it
 * creates and attaches the presenter in initView and detaches it in onDestroy. Errors and messages
 * from the view interface all become short toasts.
 */
package com.normerex.kiki.base

import com.normerex.kiki.ui.activity.videochat.RTCBaseActivity
import com.normerex.kiki.utils.ToastUtil
import com.normerex.kiki.view.LoadingDialog
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView

abstract class KiKiVideoMvpActivity<V : IView, P : IPresenter<in V>> : RTCBaseActivity(), IView {

    protected var mPresenter: P? = null
    override fun initView() {
        super.initView()
        mPresenter = createPresenter()
        // The unchecked cast requires each subclass to actually implement V.
        mPresenter?.attachView(this as V)
    }

    protected abstract fun createPresenter(): P

    /**
     * The presenter is detached and cleared, so presenter callbacks after destruction find no
     * view.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.detachView()
            this.mPresenter = null
        }
        progressDialog?.hide()
    }

    protected var progressDialog: LoadingDialog? = null

    override fun showLoading() {
        if (progressDialog != null) {
            (progressDialog as LoadingDialog).showLoading()
        } else {
            progressDialog =
                LoadingDialog(this)
        }
    }

    override fun hideLoading() {
        progressDialog?.dismissloading()
    }

    /**
     * showError, showDefaultMsg and showMsg all end in the same short toast, with no difference
     * between them.
     */
    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    override fun showDefaultMsg(msg: String) {
        showToast(msg)
    }

    override fun showMsg(msg: String) {
        showToast(msg)
    }

    fun showToast(msg: String) {
        ToastUtil.showShortMessage(this, msg)
    }
}
