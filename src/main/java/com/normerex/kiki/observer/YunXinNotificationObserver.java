package com.normerex.kiki.observer;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.app.AppManager;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.bean.AudioEntity;
import com.normerex.kiki.bean.CustomIMNotificationEntity;
import com.normerex.kiki.bean.VideoEntity;
import com.normerex.kiki.event.IconResultEvent;
import com.normerex.kiki.event.PayResultEvent;
import com.normerex.kiki.socket.SocketEvent;
import com.normerex.kiki.ui.activity.IMHintActivity;
import com.normerex.kiki.ui.activity.IconResultActivity;
import com.normerex.kiki.ui.activity.audiochat.AudioChatActivity;
import com.normerex.kiki.ui.activity.videochat.VideoChatActivity;
import com.normerex.kiki.utils.LogUtils;
import com.normerex.kiki.utils.SharedPreferenceUtil;
import com.normerex.kiki.utils.ToastUtil;
import com.normerex.kiki.utils.UserDataUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.greenrobot.eventbus.EventBus;


/**
 * Receives NetEase YunXin custom notifications and routes each one by the "id" field of its JSON
 * content. Id "8" goes to payment results, "5" to online/one-key-hi prompts, "6" to avatar review
 * results, "7" to video calls and "9" to audio calls. The call and hi handlers read the
 * "video_status" preference and do nothing when it is true. The call handlers also skip a
 * notification whose businessId equals the one stored in preferences. Results go out as activities
 * started from the application context with FLAG_ACTIVITY_NEW_TASK, as EventBus posts, or as
 * toasts.
 */
public class YunXinNotificationObserver implements Observer<CustomNotification> {
    @Override
    public void onEvent(CustomNotification notification) {

        LogUtils.zhaoLog("ERROR",JSON.toJSONString(notification));

        JSONObject object = JSON.parseObject(notification.getContent());
        String id = object.getString("id");

        // Read once here and passed to the two call handlers; onlineAndOneKeyHi reads the
        // preference again itself.
        boolean videoStatus = (boolean) SharedPreferenceUtil
                .get(MyApplication.getContext(), "video_status",false);

        // The notification id selects which handler processes it
        int type = -1;
        switch (id){
            case "8":
                type = 0;
                break;
            case "5":
                type = 1;
                break;
            case "6":
                type = 2;
                break;
            case "7":
                type = 3;
                break;
            case "9":
                type = 4;
                break;
        }

        // An id outside "5" to "9" leaves type at -1. No case matches, so such a notification is
        // only logged.
        switch (type) {
            case 0:
                payResult(notification);
                break;

            case 1:
                onlineAndOneKeyHi(notification);
                break;
            case 2:
                iconCheckedResult(notification);
                break;
            case 3:
                videoChat(notification,videoStatus);
                break;
            case 4:
                audioChat(notification,videoStatus);
                break;
        }
    }

    /**
     * The content is parsed into an AudioEntity before the videoStatus check, so a malformed body
     * fails even when the notification would be skipped.
     */
    private void audioChat(CustomNotification notification, boolean videoStatus) {
        LogUtils.zhaoLog("ERROR",notification.getContent());
        AudioEntity entity = JSON.parseObject(notification.getContent(), AudioEntity.class);
        if (videoStatus){
            return;
        }

        String audio_businessId = (String) SharedPreferenceUtil
                .get(MyApplication.getContext(), "audio_businessId","");
        // Matching the stored "audio_businessId" marks this call as already handled, so the
        // duplicate is dropped.
        if (audio_businessId.equals(entity.businessId)){
            return;
        }

        // The AudioChatActivity screen is launched only when MyApplication.activityAount is
        // positive and VideoChatActivity is not in the foreground. Otherwise the entity is posted
        // on EventBus for whichever subscriber is active.
        if (MyApplication.activityAount > 0
                && !AppManager.getAppManager().isForeground(VideoChatActivity.class.getName())){
            Intent intent = new Intent(MyApplication.getContext(), AudioChatActivity.class);
            // NEW_TASK is required because startActivity is called on the application context
            // rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("audio_data",JSON.toJSONString(entity));
            MyApplication.getContext().startActivity(intent);
            LogUtils.zhaoLog("ERROR","云信 在应用内");
        } else {
            EventBus.getDefault().post(entity);
            LogUtils.zhaoLog("ERROR","云信 不在应用内");
        }
    }

    private void videoChat(CustomNotification notification, boolean videoStatus) {

        LogUtils.zhaoLog("ERROR",notification.getContent());
        JSONObject object = JSON.parseObject(notification.getContent());
        if (videoStatus){
            return;
        }
        // The "type" field selects the action: 1 is an incoming call, 2 posts SocketEvent(2), and
        // any other value does nothing.
        int type = object.getIntValue("type");
        if (type == 1){
            // The duplicate check uses the "businessId" preference key here, separate from the
            // audio path's "audio_businessId".
            String businessId = (String) SharedPreferenceUtil
                    .get(MyApplication.getContext(), "businessId","");
            VideoEntity entity = JSON.parseObject(notification.getContent(), VideoEntity.class);
            if (businessId.equals(entity.businessId)){
                return;
            }
            // Same routing as audioChat: the screen is launched only when activityAount is
            // positive and VideoChatActivity is not already in front, and the entity goes to
            // EventBus otherwise.
            if (MyApplication.activityAount > 0
                    && !AppManager.getAppManager().isForeground(VideoChatActivity.class.getName())){
                Intent intent = new Intent(MyApplication.getContext(), VideoChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("video",JSON.toJSONString(entity));
                MyApplication.getContext().startActivity(intent);
                LogUtils.zhaoLog("ERROR","socket 在应用内");
            } else {
                EventBus.getDefault().post(entity);
                LogUtils.zhaoLog("ERROR","socket 不在应用内");
            }
        } else if (type == 2){
            EventBus.getDefault().post(new SocketEvent(2));
        }
    }

    private void onlineAndOneKeyHi(CustomNotification notification) {

        CustomIMNotificationEntity entity = JSON.parseObject(notification.getContent(), CustomIMNotificationEntity.class);

        boolean videoStatus = (boolean) SharedPreferenceUtil
                .get(MyApplication.getContext(), "video_status",false);
        if (videoStatus){
            return;
        }

        // Skipping the launch while IMHintActivity is already in front avoids stacking hint
        // screens. The entity's own id must also be "5".
        if (!AppManager.getAppManager().isForeground(IMHintActivity.class.getName())
                && entity!=null
                && "5".equals(entity.id)
        ){
            Intent intent = new Intent(MyApplication.getContext(), IMHintActivity.class);
            // The hint screen receives the raw JSON content, not the parsed entity.
            intent.putExtra("imNotification",notification.getContent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent);
        }

    }

    private void iconCheckedResult(CustomNotification notification) {
        JSONObject object = JSON.parseObject(notification.getContent());

        // Only type 1 with checkStatus 0 has any effect. Every other type or status is ignored.
        if (object.getIntValue("type") == 1){
            int checkStatus = object.getIntValue("checkStatus");
            if (checkStatus == 0){
                Intent intent = new Intent(MyApplication.getContext(), IconResultActivity.class);
                intent.putExtra("data",notification.getContent());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getContext().startActivity(intent);
                EventBus.getDefault().post(new IconResultEvent(notification.getContent()));
                // The cached user bean gets portraitStatus 0 and is then serialized back through
                // setUserBean, so the change is stored rather than kept only in memory.
                UserDataUtils.getUserBean().portraitStatus = checkStatus;
                UserDataUtils.setUserBean(JSON.toJSONString(UserDataUtils.getUserBean()));
            }
        }


    }

    private void payResult(CustomNotification notification) {
        JSONObject object1 = JSON.parseObject(notification.getContent());

        int type = object1.getIntValue("type");

        // Type 3 reports a VIP purchase and type 1 a top-up; any other type shows nothing. In both
        // cases, only a status of exactly "SUCCESS" posts a PayResultEvent, and any other status,
        // including a missing one, shows the failure toast.
        if (type == 3) {
            if ("SUCCESS".equals(object1.getString("status"))) {
                ToastUtil.showShortMessage(MyApplication.getContext(), "开通vip成功");
                EventBus.getDefault().post(new PayResultEvent(notification.getContent()));
            } else {
                ToastUtil.showShortMessage(MyApplication.getContext(), "开通vip失败");
            }
        } else if (type == 1) {
            if ("SUCCESS".equals(object1.getString("status"))) {
                ToastUtil.showShortMessage(MyApplication.getContext(), "充值成功");

                EventBus.getDefault().post(new PayResultEvent(notification.getContent()));
            } else {
                ToastUtil.showShortMessage(MyApplication.getContext(), "充值失败");
            }
        }
    }
}
