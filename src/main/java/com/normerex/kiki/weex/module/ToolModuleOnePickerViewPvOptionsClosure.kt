/*
 * Sends the item picked in a single-column options picker to a Weex JS callback; the other-select
 * action sends a fixed text instead.
 */
package com.normerex.kiki.weex.module

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.taobao.weex.bridge.JSCallback

class ToolModuleOnePickerViewPvOptionsClosure(private val list: List<*>, private val callback: JSCallback) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        //返回的分别是三个级别的选中位置
        val center = list[options1] as String

        callback.invokeAndKeepAlive(center)
    }

    override fun otherSelect() {
        callback.invokeAndKeepAlive("不限")
    }
}
