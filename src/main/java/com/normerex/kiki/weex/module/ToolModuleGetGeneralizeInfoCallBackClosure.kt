/*
 * Handles OpenInstall install data. It stores the channel and, when bound data is present, the
 * userId parsed from it. Both values are then sent to a Weex JS callback under fromUserId and
 * channel. The AtomicReferences keep the values for anyone holding the same references.
 */
package com.normerex.kiki.weex.module

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.priroria.baselibs.ext.loge
import com.taobao.weex.bridge.JSCallback
import java.util.concurrent.atomic.AtomicReference

class ToolModuleGetGeneralizeInfoCallBackClosure(private val channel: AtomicReference<String?>, private val fromUserId: AtomicReference<String?>, private val callback: JSCallback) : AppInstallAdapter() {
    override fun onInstall(appData: AppData) {
        //获取渠道数据
        channel.set(appData.channel)
        //获取自定义数据
        val bindData = appData.data
        loge(this@ToolModuleGetGeneralizeInfoCallBackClosure, "channel=" + channel.get() + "   bindData=" + bindData)
        // With empty bind data, fromUserId keeps what it held before; data like {"userId":"42"}
        // sets it to "42".
        if (!TextUtils.isEmpty(bindData)) {
            val json = JSON.parseObject(bindData)
            fromUserId.set(json.getString("userId"))
        }
        // The local JSONObject shadows the callback field, so the JS callback is reached as
        // this.callback.
        @Suppress("NAME_SHADOWING")
        val callback = JSONObject()
        callback["fromUserId"] = fromUserId.get()
        callback["channel"] = channel.get()
        this.callback.invokeAndKeepAlive(callback)
    }
}
