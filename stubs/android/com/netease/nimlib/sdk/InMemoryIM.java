// Stand-in for the NetEase NIM service: one in-memory IM (messages per session, users, observers); the static methods are the server's side, for tests and the start example.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class InMemoryIM implements AuthService, MsgService, MsgServiceObserve, UserService, UserServiceObserve {
    static final InMemoryIM INSTANCE = new InMemoryIM();

    private final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    private final Map<String, NimUserInfo> users = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new LinkedHashMap<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<NimUserInfo>>> userObservers = new CopyOnWriteArrayList<>();
    private MsgAttachmentParser parser;
    private String account;

    /** The logged-in account, or null. */
    public static String account() {
        return INSTANCE.account;
    }

    /** The stored messages of a session, oldest first. */
    public static List<IMMessage> messages(String sessionId) {
        synchronized (INSTANCE) {
            return new ArrayList<>(INSTANCE.session(sessionId));
        }
    }

    /** A message from the peer of its session arrives (a custom attachment goes through the registered parser). */
    public static void receive(IMMessage message) {
        message.setDirect(MsgDirectionEnum.In);
        message.setFromAccount(message.getSessionId());
        message.setStatus(MsgStatusEnum.success);
        if (message.getMsgType() == MsgTypeEnum.custom && INSTANCE.parser != null && message.getAttachment() != null) {
            message.setAttachment(INSTANCE.parser.parse(message.getAttachment().toJson(true)));
        }
        INSTANCE.saveMessageToLocal(message, true);
    }

    /** The server pushes a custom notification with this JSON content. */
    public static void pushNotification(String content) {
        CustomNotification notification = new CustomNotification();
        notification.setContent(content);
        INSTANCE.fire(INSTANCE.notificationObservers, notification);
    }

    /** The peer of a session has read everything sent to it. */
    public static void readReceipt(String sessionId) {
        synchronized (INSTANCE) {
            for (IMMessage m : INSTANCE.session(sessionId)) {
                if (m.getDirect() == MsgDirectionEnum.Out) m.setRemoteRead(true);
            }
        }
        INSTANCE.fire(INSTANCE.receiptObservers, Collections.singletonList(new MessageReceipt(sessionId, System.currentTimeMillis())));
    }

    /** The server's profile of an account (name, avatar) is set or changes. */
    public static void putUser(String account, String name, String avatar) {
        NimUserInfo info = new NimUserInfo(account, name, avatar);
        synchronized (INSTANCE) {
            INSTANCE.users.put(account, info);
        }
        INSTANCE.fire(INSTANCE.userObservers, Collections.singletonList(info));
    }

    /** Forget everything (between tests). */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.sessions.clear();
            INSTANCE.users.clear();
            INSTANCE.unread.clear();
            INSTANCE.parser = null;
            INSTANCE.account = null;
        }
        INSTANCE.messageObservers.clear();
        INSTANCE.receiptObservers.clear();
        INSTANCE.notificationObservers.clear();
        INSTANCE.userObservers.clear();
    }

    private List<IMMessage> session(String sessionId) {
        List<IMMessage> list = sessions.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(sessionId, list);
        }
        return list;
    }

    private synchronized void store(IMMessage message) {
        List<IMMessage> list = session(message.getSessionId());
        if (!list.contains(message)) list.add(message);
    }

    private <T> void fire(List<Observer<T>> observers, T event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Observer<T> observer : observers) observer.onEvent(event);
        });
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty account logs in, with no token check or server round trip, unlike NIM; a
        // null or empty account fails with code 302.
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()) {
            return new InvocationFuture<>(302, null);
        }
        account = info.getAccount();
        return new InvocationFuture<>(200, info);
    }

    @Override
    public void logout() {
        account = null;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // Without a login the send fails with 408. Otherwise nothing goes over a network: the
        // message is only stored in its session and the callback reports 200.
        if (account == null) return new InvocationFuture<>(408, null);
        if (message.getFromAccount() == null) message.setFromAccount(account);
        store(message);
        return new InvocationFuture<>(200, null);
    }

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        store(message);
        if (message.getDirect() == MsgDirectionEnum.In) {
            synchronized (this) {
                unread.merge(message.getSessionId(), 1, Integer::sum);
            }
        }
        if (notify) fire(messageObservers, Collections.singletonList(message));
    }

    @Override
    public void insertLocalMessage(IMMessage message, String fromAccount) {
        message.setFromAccount(fromAccount);
        message.setDirect(fromAccount != null && fromAccount.equals(account) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        store(message);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        // The direction argument is ignored, unlike NIM, which can also query newer messages: this
        // always returns up to limit messages before the anchor. With 10 stored messages, an
        // anchor at index 7 and limit 5, it returns indices 2 to 6. An anchor not in the session
        // counts back from the end.
        List<IMMessage> list = session(anchor.getSessionId());
        int end = list.indexOf(anchor);
        if (end < 0) end = list.size();
        List<IMMessage> older = new ArrayList<>(list.subList(Math.max(0, end - limit), end));
        if (!asc) Collections.reverse(older);
        return new InvocationFuture<>(200, older);
    }

    @Override
    public void downloadAttachment(IMMessage message, boolean thumb) {
        // attachments are local files here: nothing to download
    }

    @Override
    public void sendMessageReceipt(String sessionId, IMMessage message) {
        // the peer is not on this device: nobody to tell
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        // the stored message is the caller's object: already up to date
    }

    @Override
    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        unread.remove(account);
    }

    @Override
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        sessions.remove(account);
        unread.remove(account);
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>();
        // The list is rebuilt from the stored sessions on each call, newest last message first,
        // with the unread counts that saveMessageToLocal kept.
        for (Map.Entry<String, List<IMMessage>> e : sessions.entrySet()) {
            if (e.getValue().isEmpty()) continue;
            Integer count = unread.get(e.getKey());
            list.add(new RecentContact(e.getValue().get(e.getValue().size() - 1), count == null ? 0 : count));
        }
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new InvocationFuture<>(200, list);
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        // no recent-contact list is kept
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(messageObservers, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(receiptObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        observe(userObservers, observer, register);
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    @Override
    public synchronized List<NimUserInfo> getAllUserInfo() {
        return new ArrayList<>(users.values());
    }

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String a : accounts) {
            // Unknown accounts are left out; nothing is fetched from a server as NIM does.
            if (users.containsKey(a)) found.add(users.get(a));
        }
        return new InvocationFuture<>(200, found);
    }
}
