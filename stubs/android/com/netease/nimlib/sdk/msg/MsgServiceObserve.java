// Stand-in for NetEase NIM's MsgServiceObserve.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.List;

/**
 * Only three of NIM's message observers; the real interface has more.
 */
public interface MsgServiceObserve {
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);
}
