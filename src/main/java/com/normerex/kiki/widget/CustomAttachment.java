/*
 * Holds a message kind and its JSON text. toJson writes both under type and data, the layout
 * CustomAttachParser reads back, and getData parses the text again on each call.
 */
package com.normerex.kiki.widget;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件: type 区分消息种类 (3 文本, 4 点赞, 5 礼物, 6 提示, 7 视频, 8 语音), data 为该消息的 JSON 内容
 */
public class CustomAttachment implements MsgAttachment {

    private final String dataString;
    private final int type;

    public CustomAttachment(String data, int type) {
        this.dataString = data;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** 内容的 JSON 对象 (解析失败时为原字符串) */
    public Object getData() {
        try {
            Object data = JSON.parse(dataString);
            // A null parse result becomes an empty string; text that fails to parse is returned as
            // is.
            return data == null ? "" : data;
        } catch (Exception e) {
            return dataString;
        }
    }

    public String getDataString() {
        return dataString;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("data", dataString);
        return json.toJSONString();
    }
}
