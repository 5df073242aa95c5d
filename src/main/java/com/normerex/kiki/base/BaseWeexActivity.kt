/*
 * Base activity that renders a Weex page while also serving as the view of an MVP presenter.
 * initView creates the presenter and attaches this activity to it. It then creates the
 * WXSDKInstance with this activity as its render listener and registers on the default EventBus.
 * loadLocalPage and loadUrlPage do nothing until then, because the instance is still null. When
 * Weex delivers its root view, onViewCreated makes it the content view. Lifecycle callbacks are
 * passed on to the instance, and onDestroy undoes the EventBus registration and the presenter
 * attachment.
 */
package com.normerex.kiki.base

import android.view.View
import com.normerex.kiki.R
import com.normerex.kiki.view.LoadingDialog
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.WXRenderStrategy
import com.taobao.weex.utils.WXFileUtils
import org.greenrobot.eventbus.EventBus

abstract class BaseWeexActivity<V: IView, P: IPresenter<V>>:
    KiKiBaseActivity(), IWXRenderListener,IView {
    /**
     * The first call only creates and stores the dialog. Later calls reuse the stored dialog
     * through its showLoading.
     */
    override fun showLoading() {
        if (progressDialog != null){
            progressDialog?.showLoading()
        }else{
            progressDialog = LoadingDialog(this)
        }
    }

    override fun hideLoading() {
        progressDialog?.dismissloading()
    }

    override fun showError(errorMsg: String) {
        showToast(this,errorMsg)
    }

    override fun showDefaultMsg(msg: String) {
        showToast(this,msg)
    }

    override fun showMsg(msg: String) {
        showToast(this,msg)
    }

    protected var mWXSDKInstance: WXSDKInstance? = null
    protected var progressDialog: LoadingDialog? = null
    override fun attachLayoutRes() = R.layout.activity_base_weex
    protected var mPresenter: P? = null
    override fun initView() {
        super.initView()
        mPresenter = createPresenter()
        // This is an unchecked cast, so a subclass must itself implement V for the presenter to
        // get a view of the right type.
        mPresenter?.attachView(this as V)
        mWXSDKInstance = WXSDKInstance(this)
        mWXSDKInstance?.registerRenderListener(this)
        // EventBus rejects a subscriber with no subscribe methods, so subclasses must declare at
        // least one. onDestroy balances this registration.
        EventBus.getDefault().register(this)
    }

    /**
     * 加载本地页面
     *
     * @param name 页面名称
     * @param path 本地资源路径
     */
    protected fun loadLocalPage(name: String?, path: String?) {
        // The asset at path is read into a template string and rendered asynchronously. The
        // options and init data are left null.
        mWXSDKInstance?.render(
                name,
                WXFileUtils.loadAsset(path, this),
                null,
                null,
                WXRenderStrategy.APPEND_ASYNC
        )
    }

    protected abstract fun createPresenter(): P

    /**
     * 加载 bundle 地址
     * @param name 页面名称
     * @param url 地址
     */
    fun loadUrlPage(name: String, url: String) {
        mWXSDKInstance?.renderByUrl(
                name,
                url,
                null,
                null,
                WXRenderStrategy.APPEND_ASYNC
        )
    }

    override fun onException(instance: WXSDKInstance, errCode: String, msg: String) {}

    override fun onViewCreated(instance: WXSDKInstance, view: View) {
        // This replaces the activity_base_weex layout set through attachLayoutRes with the root
        // view Weex has built.
        setContentView(view)
    }

    override fun onRenderSuccess(instance: WXSDKInstance, width: Int, height: Int) {}

    override fun onRefreshSuccess(instance: WXSDKInstance, width: Int, height: Int) {}

    override fun onResume() {
        super.onResume()
        mWXSDKInstance?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        mWXSDKInstance?.onActivityPause()
    }

    override fun onStop() {
        super.onStop()
        mWXSDKInstance?.onActivityStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mWXSDKInstance?.onActivityDestroy()
        mPresenter?.detachView()
        progressDialog?.dismissloading()
        // The presenter is cleared after detachView so no later code reaches the detached
        // presenter.
        mPresenter = null;
    }

    override fun start() {
    }
}
