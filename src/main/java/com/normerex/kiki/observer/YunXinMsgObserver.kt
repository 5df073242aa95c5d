/*
 * Handles each batch of IM messages the SDK delivers. It saves any message's remote extension as
 * JSON, keyed by session, and starts an attachment download for each incoming image.
 */
package com.normerex.kiki.observer

import com.alibaba.fastjson.JSON
import com.normerex.kiki.app.MyApplication
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class YunXinMsgObserver : Observer<List<IMMessage>> {
    override fun onEvent(imMessages: List<IMMessage>?) {
        // Expects a non-null list; a null batch throws at the !! before any message is handled.
        for (i in 0 until imMessages!!.size) {
            val model = imMessages[i]

            if (model.remoteExtension != null) {
                // The key is the session id, so a later message from the same session, even within
                // this batch, replaces the saved extension.
                SharedPreferenceUtil.put(MyApplication.getContext(), model.sessionId, JSON.toJSONString(model.remoteExtension))
            }

            if (model.msgType == MsgTypeEnum.image && model.direct == MsgDirectionEnum.In) {
                NIMClient.getService(MsgService::class.java).downloadAttachment(model, false)
            }
        }

    }
}
