/*
 * Base fragment that shows a Weex page. initView creates the WXSDKInstance and registers the
 * fragment as its render listener. loadLocalPage or loadUrlPage then renders asynchronously in
 * append mode, and onViewCreated puts the rendered view into the fl_layout container of
 * fragment_weex. Resume, pause, stop and destroy are passed on to the instance.
 */
package com.normerex.kiki.ui.fragment

import android.view.View
import android.widget.FrameLayout

import com.normerex.kiki.R
import com.priroria.baselibs.base.BaseFragment
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.WXRenderStrategy
import com.taobao.weex.utils.WXFileUtils

open class BaseWeexFragment : BaseFragment(), IWXRenderListener {

    protected var mWXSDKInstance: WXSDKInstance? = null

    override fun initView(view: View) {
        mWXSDKInstance = WXSDKInstance(context)
        mWXSDKInstance?.registerRenderListener(this)
    }

    /**
     * The page source is read from assets at path. Calls made before initView do nothing, because
     * the instance is still null.
     */
    protected fun loadLocalPage(name: String?, path: String?) {
        mWXSDKInstance?.render(
            name,
            WXFileUtils.loadAsset(path, context),
            null,
            null,
            WXRenderStrategy.APPEND_ASYNC
        )
    }

    fun loadUrlPage(name: String, url: String) {
        mWXSDKInstance?.renderByUrl(
            name, url, null, null,
            WXRenderStrategy.APPEND_ASYNC
        )
    }

    override fun onViewCreated(instance: WXSDKInstance, view: View) {
        // requireView throws if the fragment's own view is gone when Weex delivers its view.
        requireView().findViewById<FrameLayout>(R.id.fl_layout).addView(view)
    }

    override fun onRenderSuccess(instance: WXSDKInstance, width: Int, height: Int) {

    }

    override fun onRefreshSuccess(instance: WXSDKInstance, width: Int, height: Int) {

    }

    override fun onException(instance: WXSDKInstance, errCode: String, msg: String) {
    }

    override fun onResume() {
        super.onResume()
        mWXSDKInstance?.onActivityResume();
    }

    override fun onPause() {
        super.onPause()
        mWXSDKInstance?.onActivityPause();
    }

    override fun onStop() {
        super.onStop()
        mWXSDKInstance?.onActivityStop();
    }

    override fun onDestroy() {
        super.onDestroy()
        mWXSDKInstance?.onActivityDestroy()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_weex
    }

    override fun lazyLoad() {
    }

}
