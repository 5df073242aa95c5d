// Stand-in for NetEase NIM's MessageBuilder: new outgoing messages with their attachments.
package com.netease.nimlib.sdk.msg;

import android.net.Uri;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        // Here the URL is the local file's URI from the start, as for audio below; NIM fills the
        // URL only after uploading the file on send.
        ImageAttachment image = new ImageAttachment(file.getAbsolutePath(), Uri.fromFile(file).toString());
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.image, displayName, image);
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        AudioAttachment audio = new AudioAttachment(file.getAbsolutePath(), Uri.fromFile(file).toString(), duration);
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.audio, null, audio);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.custom, null, attachment);
    }
}
