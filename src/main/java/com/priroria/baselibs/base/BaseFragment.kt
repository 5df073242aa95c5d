/*
 * Inflates attachLayoutRes, registers with EventBus in onViewCreated when useEventBus is true, and
 * calls lazyLoad on the first onResume after each view is created. loaded is cleared in
 * onDestroyView, so a fragment whose view is rebuilt loads again.
 */
package com.priroria.baselibs.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {

    private var loaded = false

    protected abstract fun attachLayoutRes(): Int

    open fun initView(view: View) {}

    /** 首次可见时加载数据 */
    abstract fun lazyLoad()

    open fun useEventBus(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(attachLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useEventBus()) EventBus.getDefault().register(this)
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false
        if (useEventBus()) EventBus.getDefault().unregister(this)
    }
}
