/*
 * Runs a fixed start-up sequence in onCreate: set the layout unless attachLayoutRes gives 0,
 * register with EventBus when useEventBus is true, then call initView, initData and start in that
 * order. onDestroy unregisters under the same flag, so useEventBus should give the same answer
 * both times to keep registration balanced.
 */
package com.priroria.baselibs.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.priroria.baselibs.utils.StatusBarUtil
import com.yanzhenjie.permission.AndPermission
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {

    @JvmField
    protected var mContext: Context = this

    fun getMContext(): Context = mContext

    protected abstract fun attachLayoutRes(): Int

    open fun initData() {}

    open fun initView() {}

    abstract fun start()

    open fun useEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (attachLayoutRes() != 0) setContentView(attachLayoutRes()) // PayActivity has no layout
        if (useEventBus()) EventBus.getDefault().register(this)
        initView()
        initData()
        start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) EventBus.getDefault().unregister(this)
    }

    /**
     * Asks AndPermission for all the given runtime permissions and runs granted or denied
     * according to the outcome.
     */
    fun checkPermissom(permissions: Array<String>, granted: () -> Unit, denied: () -> Unit) {
        AndPermission.with(this).runtime().permission(*permissions)
            .onGranted { granted() }
            .onDenied { denied() }
            .start()
    }

    fun setStatusBarIcon(dark: Boolean) {
        StatusBarUtil.setLightStatusBar(this, dark)
    }

    fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }
}
