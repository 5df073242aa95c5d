/*
 * Base activity for screens that use the RTC engine held by the application while acting as the
 * view of an MVP presenter. initView creates and attaches the presenter, then registers this
 * activity as an RtcEngineEventHandler with the application. onDestroy removes that handler and
 * detaches the presenter. The RTC callbacks are empty defaults for subclasses to override, and
 * every message method shows a short toast.
 */
package com.normerex.kiki.base

import com.normerex.kiki.app.MyApplication
import com.normerex.kiki.io.agora.rtcwithfu.RtcEngineEventHandler
import com.normerex.kiki.utils.ToastUtil
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import io.agora.rtc.RtcEngine

abstract class KiKiAudioMvpActivity<V: IView, P: IPresenter<V>>:
    KiKiBaseActivity(), IView,RtcEngineEventHandler {

    protected var mPresenter: P? = null

    override fun initView() {
        super.initView()
        mPresenter = createPresenter()
        // The cast holds only if the concrete subclass implements V.
        mPresenter?.attachView(this as V)
        addRtcHandler(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the handler stops the application from delivering engine events to this
        // finished activity.
        removeRtcHandler(this)
        mPresenter?.detachView()
        mPresenter = null;
    }

    protected abstract fun createPresenter(): P

    /**
     * Both loading methods do nothing in this class, so subclasses that need an indicator override
     * them.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorMsg: String) {
         showToast(errorMsg)
    }

    override fun showDefaultMsg(msg: String) {
        showToast(msg)
    }

    override fun showMsg(msg: String) {
        showToast(msg)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
    }

    override fun onUserOffline(uid: Int, reason: Int) {
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {

    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
    }


    fun showToast(msg: String) {
        ToastUtil.showShortMessage(this, msg)
    }


    protected fun rtcEngine(): RtcEngine? {
        return MyApplication.getContext().rtcEngine()
    }

    private fun addRtcHandler(handler: RtcEngineEventHandler) {
        MyApplication.getContext().addRtcHandler(handler)
    }

    private fun removeRtcHandler(handler: RtcEngineEventHandler) {
        MyApplication.getContext().removeRtcHandler(handler)
    }
}
