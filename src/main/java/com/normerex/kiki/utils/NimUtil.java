/*
 * Wraps the NIM SDK for the app's one-to-one chats: login and logout, sending text, gift and
 * custom messages, writing local-only messages, and reading or fetching user profiles. Most
 * outgoing messages go through sendMessage. It passes each message to setIMMessage, which attaches
 * the current user's profile as the remote extension and sets roaming and anti-spam options.
 * sendIMMessae then hands the message to MsgService and reports progress to an optional
 * SendSuccessListener. Call-record, welcome and helper-account messages skip that path: they are
 * written straight to local storage, with sender and direction set by hand. Current-user data
 * comes from UserDataUtils.getUserBean(), per-account flags live in SharedPreferenceUtil, and
 * start is called only after doLogin succeeds.
 */
package com.normerex.kiki.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.CustomTextMsg;
import com.normerex.kiki.bean.VideoEntity;
import com.normerex.kiki.bean.YunXinUserInfo;
import com.normerex.kiki.ui.activity.WelcomeActivity;
import com.normerex.kiki.view.CustomAlertDialog;
import com.normerex.kiki.widget.CustomAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NimUtil {

    /**
     * Prefix for the SharedPreferences key that sendWelcomeMsg joins with the account's
     * yunxinChatId, so each account keeps its own one-time welcome flag.
     */
    public static final String WELCOME="welcome";
    public static final String TAG = "++++NimUtil";

    /**
     * Account id that isSecretary compares against and that sendWelcomeMsg and sendLocalMsg use as
     * both the session and the sender of their local messages.
     */
    public static final String SYSTEM_SERVICE = "kiki_dev0";

    /**
     * Logs in with the chat id and token stored on the user bean and skips the attempt when the
     * chat id is empty; a successful login then registers the receive observer through start.
     */
    public static void doLogin() {
        String yunxinChatId = UserDataUtils.getUserBean().yunxinChatId;
        String yunxinToken = UserDataUtils.getUserBean().yunxinToken;
        if (!yunxinChatId.isEmpty()) {
            LoginInfo info = loginInfo(yunxinChatId, yunxinToken);
            RequestCallback<LoginInfo> callback =
                    new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo param) {
                            start();
                        }

                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {
                            exception.printStackTrace();
                        }
                    };
            NIMClient.getService(AuthService.class).login(info).setCallback(callback);
        }

    }

    /**
     * Builds LoginInfo only when both the account and the token are non-empty; otherwise it
     * returns null.
     */
    private static LoginInfo loginInfo(String account, String token) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        } else {
            return new LoginInfo(account, token);
        }
    }
    public static void logout(){
        NIMClient.getService(AuthService.class).logout();
    }
    /**
     * Sends a plain "Hi" text in a P2P session through sendMessage, so it gets the same profile
     * extension, roaming and anti-spam setup as any other outgoing message.
     */
    public static void sendIMHi(Context context, String chatId, SendSuccessListener sendSuccessListener){
        IMMessage message= MessageBuilder.createTextMessage(chatId, SessionTypeEnum.P2P, "Hi");
        sendMessage(context,message,sendSuccessListener);
    }
    /**
     * Sends a read receipt for the given message to chatId through MsgService, without changing
     * the message locally.
     */
    public static void sendMessageReceipt(String chatId,IMMessage message){
     NIMClient.getService(MsgService.class).sendMessageReceipt(chatId, message);
    }
    /**
     * Shows a two-button dialog with the given text: cancel only closes it, while confirm closes
     * it and then starts WelcomeActivity from the supplied context.
     */
    private static void initHiDialog(Context context, String message) {
        CustomAlertDialog dialog = new CustomAlertDialog(context, R.layout.layout_operater_dialog);
        dialog.findViewById(R.id.operator_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView mConfirm = dialog.findViewById(R.id.operator_confirm);
        dialog.findViewById(R.id.operator_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
              Intent intent=  new Intent(context, WelcomeActivity.class);
                context.startActivity(intent);
            }
        });
        TextView mMessage = dialog.findViewById(R.id.operator_content);
        mMessage.setText(message);
        dialog.show();
    }

    /**
     * Main send entry point: decorates the message through setIMMessage first and then sends it
     * through sendIMMessae; calling sendIMMessae directly skips the profile, roaming and anti-spam
     * setup.
     */
    public static void sendMessage(Context context, IMMessage message, SendSuccessListener sendSuccessListener) {
        sendIMMessae(setIMMessage(context, message),sendSuccessListener);
    }

    /**
     * A null listener is allowed: the message is still sent but gets no status updates. With a
     * listener, the status is set to sending and onSendStart runs before the SDK call, so the UI
     * can show the message before any result arrives.
     */
    public static void sendIMMessae(IMMessage message, SendSuccessListener sendSuccessListener) {
        if (sendSuccessListener != null) {
            message.setStatus(MsgStatusEnum.sending);
            sendSuccessListener.onSendStart(message);
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {//需要发送成功回调的话这里注册回调
                    @Override
                    public void onSuccess(Void param) {
                        // The status is updated before the listener is called, so onSendSuccess
                        // sees a message already marked success.
                        message.setStatus(MsgStatusEnum.success);
                        if (sendSuccessListener != null) {
                            sendSuccessListener.onSendSuccess(message);
                        }

                    }

                    @Override
                    public void onFailed(int code) {
                        message.setStatus(MsgStatusEnum.fail);
                        if (sendSuccessListener != null) {
                            sendSuccessListener.onSendFiail(message, code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        exception.printStackTrace();
                        exception.printStackTrace();
                        // Exceptions are reported through onSendFiail with code -1, so listeners
                        // see the same fail status as SDK failures and can tell the two apart by
                        // the code.
                        message.setStatus(MsgStatusEnum.fail);
                        if (sendSuccessListener != null) {
                            sendSuccessListener.onSendFiail(message, -1);
                        }
                    }
                });

    }

    private static IMMessage setIMMessage(Context context, IMMessage message) {
        return setIMMessage(context, message, null);
    }

    /**
     * A null anotherUserInfo means the current user's id, nickname, portrait and address are
     * copied from the user bean. The resulting map travels with the message as its remote
     * extension. It is stored as the local extension only when none is set yet, so a local
     * extension supplied by the caller survives.
     */
    private static IMMessage setIMMessage(Context context, IMMessage message, YunXinUserInfo anotherUserInfo) {
        if (anotherUserInfo == null) {
            YunXinUserInfo userInfo = new YunXinUserInfo();
            userInfo.userId = UserDataUtils.getUserBean().userId;
            userInfo.nickname = UserDataUtils.getUserBean().nickName;
            userInfo.portrait = UserDataUtils.getUserBean().portrait;
            userInfo.address = UserDataUtils.getUserBean().address;
            anotherUserInfo = userInfo;
        }

        Map<String, Object> map = anotherUserInfo.toMap();
        message.setRemoteExtension(map);
        if (message.getLocalExtension() == null) {
            message.setLocalExtension(map);
        }

        CustomMessageConfig config = getCustomMessageConfig();
        message.setConfig(config);

        NIMAntiSpamOption antiSpamConfig = new NIMAntiSpamOption();
        // Custom messages get anti-spam text only when their attachment type is 3, read from the
        // "content" field of its JSON data as a CustomTextMsg; other custom types, such as the
        // gift type 5 or hint type 6, leave the content unset. Non-custom messages use their own
        // text.
        if (MsgTypeEnum.custom.equals(message.getMsgType())) {
            final CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment != null && attachment.getType() == 3) {
                antiSpamConfig.content = JSON.parseObject(attachment.getDataString(), CustomTextMsg.class).getContent();
            }
        } else {
            antiSpamConfig.content = message.getContent();
        }
        antiSpamConfig.enable = true;
        message.setNIMAntiSpamOption(antiSpamConfig);

        return message;
    }

    /**
     * Returns a fresh config with roaming enabled, so setIMMessage never shares one config object
     * between messages.
     */
    private static CustomMessageConfig getCustomMessageConfig() {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming = true;
        return config;
    }

    /**
     * Reads a record stored under the user id followed by today's date in yyyy-MM-dd form, so the
     * record starts over each calendar day; this method only reads it and never writes it. A null
     * key shows a toast and returns false. The check is a substring match: if the record contains
     * the key anywhere, it returns false with tip1. If the record splits on commas into 10 or more
     * parts, it returns false with tip2; "a,b,c" splits into 3 and passes. Dialogs appear only
     * when isShowToast is true.
     */
    public static boolean ifSendHi(Context context, String key, boolean isShowToast) {
        if (key == null) {
            ToastUtil.makeText(context, "云信ID为空!", Toast.LENGTH_LONG).show();
            return false;
        }
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String sendHi = "" + (String) SharedPreferenceUtil.get(context, UserDataUtils.getUserBean().userId + simpleDateFormat.format(date), "");
        if (sendHi.contains(key)) {
            if (isShowToast) {
                showCommonDialog(context, R.string.confirm_hi_tip1);
            }
            return false;
        } else if (sendHi.split(",").length >= 10) {
            if (isShowToast) {
                showCommonDialog(context, R.string.confirm_hi_tip2);
            }
            return false;
        }
        return true;
    }

    /**
     * Shows a one-button dialog whose text comes from the string resource resId; the confirm
     * button only closes it.
     */
    private static void showCommonDialog(Context context, int resId) {
        CustomAlertDialog dialog = new CustomAlertDialog(context, R.layout.layout_confirm_dialog);
        dialog.findViewById(R.id.confirm_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView mConfirm = dialog.findViewById(R.id.confirm_content);
        mConfirm.setText(resId);
        dialog.show();
    }
    //删除云信聊天记录
    public static void deleteMsgHistory(String account){
        // Clears the stored chat history with the account first and then removes its
        // recent-contact entry, both for the P2P session.
        NIMClient.getService(MsgService.class).clearChattingHistory(account, SessionTypeEnum.P2P);
        NIMClient.getService(MsgService.class).deleteRecentContact2(account, SessionTypeEnum.P2P);
    }
    /* 注册消息接收监听器 */
    public static void start() {
        // Registers, with the register flag set to true, an observer that receives each batch of
        // incoming messages; doLogin calls this only after a successful login.
        Observer<List<IMMessage>> incomingMessageObserver =
                new Observer<List<IMMessage>>() {
                    public void onEvent(List<IMMessage> messages) {
                    }
                };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }


    /**
     * Callback for sendIMMessae. onSendStart fires only when a listener is given, before the SDK
     * call. Exactly one of onSendSuccess or onSendFiail follows, and the failure code is -1 when
     * the SDK threw an exception.
     */
    public interface SendSuccessListener {
        public void onSendStart(IMMessage message);

        public void onSendSuccess(IMMessage message);

        public void onSendFiail(IMMessage message, int code);
    }

    //发送礼物
    public static void sendGiftMessage(Context context, String giftId, String yunXinId, SendSuccessListener sendSuccessListener) {
        // The gift id is the attachment data and 5 its type code; the message goes through
        // sendMessage, so it gets the sender profile and roaming, and setIMMessage sets no
        // anti-spam text for this type.
        CustomAttachment attachment = new CustomAttachment(giftId, 5);
        IMMessage message = MessageBuilder.createCustomMessage(yunXinId, SessionTypeEnum.P2P, attachment);
        // Sets the push content for this message to the fixed gift label.
        message.setPushContent("礼物");
        NimUtil.sendMessage(context, message, sendSuccessListener);
    }

    //判断是否为小秘书
    public static boolean isSecretary(String yunXin_id) {
        // Returns true only for a non-empty id that exactly equals SYSTEM_SERVICE.
        if (TextUtils.isEmpty(yunXin_id) || !yunXin_id.equals(SYSTEM_SERVICE))
            return false;
        else return true;
    }
    //每个账号只插入一次小秘书的本地欢迎消息
    public static void sendWelcomeMsg(Context context){
        // The flag key is WELCOME followed by the chat id, so each account that logs in on the
        // device gets the welcome message once.
        String userId=UserDataUtils.getUserBean().yunxinChatId;
        int  isLogin=((int) SharedPreferenceUtil.get(context, WELCOME+userId, 0));
        if(isLogin>0) {
            return;
        }else{
            // The flag is stored before the message is saved, so a second call returns early even
            // if saving the message fails.
            SharedPreferenceUtil.put(context, WELCOME+userId,1);
            IMMessage message=MessageBuilder.createTextMessage(SYSTEM_SERVICE, SessionTypeEnum.P2P,
                    context.getString(R.string.welcome_tips));
            CustomMessageConfig config=new CustomMessageConfig();
            config.enableRoaming=true;
            message.setConfig(config);
            // The sender is set to SYSTEM_SERVICE and the direction to In, so the local message
            // shows as received from that account rather than sent by the user.
            message.setFromAccount(NimUtil.SYSTEM_SERVICE);
            message.setDirect(MsgDirectionEnum.In);
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        }

    }
    /**
     * Wraps the text as CustomTextMsg JSON with latest set to 1 in a type 3 attachment; because
     * the type is 3, setIMMessage copies the text into the anti-spam option.
     */
    public static void sendCoustonTextMsg(Context context,String account,String text,SendSuccessListener sendSuccessListener){
        CustomTextMsg customTextMsg=new CustomTextMsg();
        customTextMsg.setContent(text);
        customTextMsg.setLatest(1);
        CustomAttachment customAttachment=
                new CustomAttachment(JSON.toJSONString(customTextMsg), 3);
        IMMessage message= MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,customAttachment);
        sendMessage(context,message,sendSuccessListener);
    }
    //发送提示语消息
    public static void sendCoustonHintMsg(Context context, String account,  String sendText,  SendSuccessListener sendSuccessListener){
        CustomTextMsg customTextMsg=new CustomTextMsg();
        customTextMsg.setContent(sendText);
        CustomAttachment customAttachment=
                new CustomAttachment(JSON.toJSONString(customTextMsg), 6);
        IMMessage message=MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, customAttachment);
        sendMessage(context,message,sendSuccessListener);
    }
    //插入小秘书的本地消息，没有发送回调
    public static void sendLocalMsg(String sendText){
        CustomTextMsg customTextMsg=new CustomTextMsg();
        customTextMsg.setContent(sendText);
        customTextMsg.setLatest(1);
        CustomAttachment customAttachment=
                new CustomAttachment(JSON.toJSONString(customTextMsg), 3);
        IMMessage im_message=
                MessageBuilder.createCustomMessage(SYSTEM_SERVICE, SessionTypeEnum.P2P, customAttachment);
        NIMClient.getService(MsgService.class).insertLocalMessage(im_message, SYSTEM_SERVICE);

    }
    /*插入接收到的语音通话消息*/
    public static void receiveAudioMsg(String sendText, String account, YunXinUserInfo anotherUserInfo){
        CustomTextMsg customTextMsg=new CustomTextMsg();
        customTextMsg.setLatest(1);
        customTextMsg.setContent(sendText);

        // Anti-spam is switched off because this record is only written locally and never sent.
        NIMAntiSpamOption antiSpamConfig = new NIMAntiSpamOption();
        antiSpamConfig.enable = false;
        CustomAttachment customAttachment=
                new CustomAttachment(JSON.toJSONString(customTextMsg), 8);
        IMMessage message= MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,customAttachment);

        message.setNIMAntiSpamOption(antiSpamConfig);
        CustomMessageConfig customMessageConfig=new CustomMessageConfig();
        // Unread counting is disabled, so the record does not add to the conversation's unread
        // count.
        customMessageConfig.enableUnreadCount=false;
        message.setConfig(customMessageConfig);
        message.setFromAccount(account);
        message.setDirect(MsgDirectionEnum.In);
        message.setRemoteExtension(anotherUserInfo.toMap());
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }
    /*插入主动发起的语音通话消息*/
    public static void sendAudioMsg(String sendText,String account){
        CustomTextMsg customTextMsg=new CustomTextMsg();
        customTextMsg.setLatest(1);
        customTextMsg.setContent(sendText);

        NIMAntiSpamOption antiSpamConfig = new NIMAntiSpamOption();
        antiSpamConfig.enable = false;
        CustomAttachment customAttachment=
                new CustomAttachment(JSON.toJSONString(customTextMsg), 8);
        IMMessage message= MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,customAttachment);

        message.setNIMAntiSpamOption(antiSpamConfig);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        message.setConfig(config);
        message.setFromAccount(UserDataUtils.getUserBean().yunxinChatId);
        message.setDirect(MsgDirectionEnum.Out);
        YunXinUserInfo anotherUserInfo=new YunXinUserInfo();
        anotherUserInfo.portrait=UserDataUtils.getUserBean().portrait;
        anotherUserInfo.nickname=UserDataUtils.getUserBean().nickName;
        anotherUserInfo.userId=UserDataUtils.getUserBean().userId;
        anotherUserInfo.yunxinChatId=UserDataUtils.getUserBean().yunxinChatId;
        message.setRemoteExtension(anotherUserInfo.toMap());
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        // After the save, the message is also posted on the default EventBus so subscribers for
        // IMMessage events can show it.
        EventBus.getDefault().post(message);
    }
    /*插入接收到的视频通话消息*/
    public static void receiveVideoMsg(String sendText, String account, YunXinUserInfo anotherUserInfo){
        CustomTextMsg customTextMsg=new CustomTextMsg();
        customTextMsg.setLatest(1);
        customTextMsg.setContent(sendText);

        NIMAntiSpamOption antiSpamConfig = new NIMAntiSpamOption();
        antiSpamConfig.enable = false;
        CustomAttachment customAttachment=
                new CustomAttachment(JSON.toJSONString(customTextMsg), 7);
        IMMessage message= MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,customAttachment);

        message.setNIMAntiSpamOption(antiSpamConfig);
        CustomMessageConfig customMessageConfig=new CustomMessageConfig();
        customMessageConfig.enableUnreadCount=false;
        message.setConfig(customMessageConfig);
        message.setFromAccount(account);
        message.setDirect(MsgDirectionEnum.In);
        message.setRemoteExtension(anotherUserInfo.toMap());
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }
    /*插入主动发起的视频通话消息*/
    public static void sendVideoMsg(String sendText,String account){
        CustomTextMsg customTextMsg=new CustomTextMsg();
        customTextMsg.setLatest(1);
        customTextMsg.setContent(sendText);

        NIMAntiSpamOption antiSpamConfig = new NIMAntiSpamOption();
        antiSpamConfig.enable = false;
        CustomAttachment customAttachment=
                new CustomAttachment(JSON.toJSONString(customTextMsg), 7);
        IMMessage message= MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,customAttachment);

        message.setNIMAntiSpamOption(antiSpamConfig);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        message.setConfig(config);
        message.setFromAccount(UserDataUtils.getUserBean().yunxinChatId);
        message.setDirect(MsgDirectionEnum.Out);
        YunXinUserInfo anotherUserInfo=new YunXinUserInfo();
        anotherUserInfo.portrait=UserDataUtils.getUserBean().portrait;
        anotherUserInfo.nickname=UserDataUtils.getUserBean().nickName;
        anotherUserInfo.userId=UserDataUtils.getUserBean().userId;
        anotherUserInfo.yunxinChatId=UserDataUtils.getUserBean().yunxinChatId;
        message.setRemoteExtension(anotherUserInfo.toMap());
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        EventBus.getDefault().post(message);
    }
    //插入本地的分享小视频的消息
    public static void sendLocalCustomVideoMsg(String videoId, String account){
        CustomTextMsg customTextMsg=new CustomTextMsg();
        customTextMsg.setContent(videoId);
        customTextMsg.setLatest(1);
        CustomAttachment customAttachment=
                new CustomAttachment(JSON.toJSONString(customTextMsg), 7);
        IMMessage im_message= MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,customAttachment);
        NIMAntiSpamOption antiSpamConfig = new NIMAntiSpamOption();
        antiSpamConfig.enable = false;
        im_message.setNIMAntiSpamOption(antiSpamConfig);
        im_message.setDirect(MsgDirectionEnum.Out);
        im_message.setFromAccount(UserDataUtils.getUserBean().yunxinChatId);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        im_message.setConfig(config);
        Map<String, Object> map=new HashMap<>();
        im_message.setLocalExtension(map);
        NIMClient.getService(MsgService.class).insertLocalMessage(im_message, account);
    }
    //插入本地的分享小视频的消息
    public static void sendLocalCustomVideoMsg(String videoId, String account, VideoEntity videoEntity){
        CustomTextMsg customTextMsg=new CustomTextMsg();
        customTextMsg.setContent(videoId);
        customTextMsg.setLatest(1);
        CustomAttachment customAttachment=
                new CustomAttachment(JSON.toJSONString(customTextMsg), 7);
        IMMessage im_message= MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P,customAttachment);
        NIMAntiSpamOption antiSpamConfig = new NIMAntiSpamOption();
        antiSpamConfig.enable = false;
        im_message.setNIMAntiSpamOption(antiSpamConfig);
        im_message.setDirect(MsgDirectionEnum.Out);
        im_message.setFromAccount(UserDataUtils.getUserBean().yunxinChatId);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        im_message.setConfig(config);
        YunXinUserInfo anotherUserInfo=new YunXinUserInfo();
        anotherUserInfo.nickname=videoEntity.nickName;
        anotherUserInfo.userId=videoEntity.userId;
        anotherUserInfo.portrait=videoEntity.portrait;
        Map<String, Object> map=new HashMap<>();
        im_message.setLocalExtension(map);
        NIMClient.getService(MsgService.class).insertLocalMessage(im_message, account);
    }
    /**
     * Returns the profile the SDK's UserService holds for the account, with no network request or
     * callback.
     */
    public static NimUserInfo getUserInfo(String account){
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }
    //获取云信本地缓存的用户信息列表
    public static List<NimUserInfo> getUserInfoList(){
        return NIMClient.getService(UserService.class).getAllUserInfo();
    }
    //拉取多个用户信息
    public static void fetchUserInfoList(List<String> accounts){
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
             LogUtils.zhaoLog("ERROR",JSON.toJSONString(param));
            }

            @Override
            public void onFailed(int code) {
                LogUtils.zhaoLog("ERROR",""+code);
            }

            @Override
            public void onException(Throwable exception) {
                LogUtils.zhaoLog("ERROR",exception.getMessage());
            }
        });
    }
}
