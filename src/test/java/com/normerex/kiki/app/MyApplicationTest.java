package com.normerex.kiki.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.InMemoryIM;
import com.normerex.kiki.bean.UserBean;
import com.normerex.kiki.utils.UserDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What the application does at start: IM re-login of a saved user, and the "app in front" count. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void savedUserIsLoggedInToImAgainAtStart() {
        InMemoryIM.reset();
        MyApplication.getContext().onCreate();
        assertNull(InMemoryIM.account()); // nobody logged in yet

        UserBean user = new UserBean();
        user.yunxinChatId = "yx_7";
        user.yunxinToken = "t";
        UserDataUtils.setUserBean(JSON.toJSONString(user));
        MyApplication.getContext().onCreate(); // next cold start
        assertEquals("yx_7", InMemoryIM.account());
    }

    @Test
    public void appIsInFrontWhileAnActivityIsStarted() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, MyApplication.activityAount);
        controller.pause().stop();
        assertEquals(0, MyApplication.activityAount);
    }
}
