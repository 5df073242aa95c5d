/*
 * Forwards each screen-info JSONObject from OnScreenInfoListener unchanged to a Weex JS callback,
 * which invokeAndKeepAlive leaves usable for further calls.
 */
package com.normerex.kiki.weex.module

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.interfaces.OnScreenInfoListener
import com.taobao.weex.bridge.JSCallback

class ToolModuleChoiceWithValueDicClosure(private val callback: JSCallback) : OnScreenInfoListener {
    override fun onScreenInfo(jsonObject: JSONObject) {
        callback.invokeAndKeepAlive(jsonObject)
    }
}
