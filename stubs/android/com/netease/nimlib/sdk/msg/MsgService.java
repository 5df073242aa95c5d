// Stand-in for NetEase NIM's MsgService.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Holds only part of NIM's MsgService; the real interface has more methods, such as revoking a
 * message.
 */
public interface MsgService {
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    void saveMessageToLocal(IMMessage message, boolean notify);

    void insertLocalMessage(IMMessage message, String fromAccount);

    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    void downloadAttachment(IMMessage message, boolean thumb);

    void sendMessageReceipt(String sessionId, IMMessage message);

    void updateIMMessageStatus(IMMessage message);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    InvocationFuture<List<RecentContact>> queryRecentContacts();
}
