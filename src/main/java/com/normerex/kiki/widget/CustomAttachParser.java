/*
 * Turns a stored attach string back into a CustomAttachment by reading its type and data fields. A
 * missing type reads as 0, and any exception, such as malformed JSON, gives null.
 */
package com.normerex.kiki.widget;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 云信自定义消息解析: 把 {@link CustomAttachment#toJson(boolean)} 的 JSON 还原为附件
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String attach) {
        try {
            JSONObject json = JSON.parseObject(attach);
            return new CustomAttachment(json.getString("data"), json.getIntValue("type"));
        } catch (Exception e) {
            return null;
        }
    }
}
