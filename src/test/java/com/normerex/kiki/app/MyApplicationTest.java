/*
 * Drives the application's start directly: onCreate is called twice to compare a start with no
 * saved user against one with a saved user, a custom message is fed through the in-memory IM to
 * check parsing and stored sender info, and an activity is taken through its lifecycle to watch
 * the front count.
 */
package com.normerex.kiki.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.InMemoryIM;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.normerex.kiki.bean.UserBean;
import com.normerex.kiki.utils.SharedPreferenceUtil;
import com.normerex.kiki.utils.UserDataUtils;
import com.normerex.kiki.widget.CustomAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** What the application sets up at start: IM re-login of a saved user, custom messages and the global message observer, the "app in front" count. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void savedUserIsLoggedInToImAgainAtStart() {
        // Starts from an empty in-memory IM account and message store.
        InMemoryIM.reset();
        MyApplication.getContext().onCreate();
        assertNull(InMemoryIM.account()); // nobody logged in yet

        UserBean user = new UserBean();
        user.yunxinChatId = "yx_7";
        user.yunxinToken = "t";
        UserDataUtils.setUserBean(JSON.toJSONString(user));
        // Only the chat id and token were set; the second onCreate reads the saved user and logs
        // in with yunxinChatId.
        MyApplication.getContext().onCreate(); // next cold start
        assertEquals("yx_7", InMemoryIM.account());
    }

    @Test
    public void incomingCustomMessageIsParsedAndItsSenderInfoKept() {
        InMemoryIM.reset();
        MyApplication.getContext().onCreate();
        IMMessage message = MessageBuilder.createCustomMessage("yx_9", SessionTypeEnum.P2P,
                new CustomAttachment("{\"giftId\":\"3\"}", 5));
        Map<String, Object> extension = new HashMap<>();
        extension.put("nickName", "Bo");
        message.setRemoteExtension(extension);
        InMemoryIM.receive(message);
        // Runs what the receipt left queued on the main looper before anything is read back.
        shadowOf(Looper.getMainLooper()).idle();

        // ChatActivity / MsgAdapter cast the attachment of a custom message
        CustomAttachment attachment = (CustomAttachment) InMemoryIM.messages("yx_9").get(0).getAttachment();
        assertEquals(5, attachment.getType());
        assertEquals("3", JSON.parseObject(attachment.getDataString()).getString("giftId"));
        // YunXinMsgObserver keeps the sender's info per session
        assertEquals("{\"nickName\":\"Bo\"}", SharedPreferenceUtil.get(MyApplication.getContext(), "yx_9", ""));
    }

    @Test
    public void appIsInFrontWhileAnActivityIsStarted() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // setup() runs create, start and resume, raising the count to 1; pause then stop brings it
        // back to 0.
        assertEquals(1, MyApplication.activityAount);
        controller.pause().stop();
        assertEquals(0, MyApplication.activityAount);
    }
}
