package com.normerex.kiki.weex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.ui.activity.WeexContainerActivity;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.UserDataUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * README example, the Weex host's part: a page in a container activity calls
 * {@code weex.requireModule('http').httpRequest(params, callback)}; the Weex runtime's call is WXSDKEngine.callModuleMethod
 * on the page's WXSDKInstance. HttpModule (registered as "http" by MyApplication) finds the path of "queryUserInfo" in the
 * interface configuration, asks the stand-in server and calls back with its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexHostExample {

    @Test
    public void pageAsksTheServerThroughHttpModule() throws Exception {
        StubServers.start();
        StubServers.reset();
        // HttpModule resolves "queryUserInfo" through the port info, so this must be loaded before
        // the call.
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(RuntimeEnvironment.getApplication(), "config"));
        WeexContainerActivity container = Robolectric.buildActivity(WeexContainerActivity.class,
                new Intent().putExtra("page_info", "pages/me/me.js")).setup().get();
        WXSDKInstance page = new WXSDKInstance(container);

        List<Object> answers = new ArrayList<>();
        JSONObject params = JSON.parseObject("{\"type\":\"post\",\"url\":\"queryUserInfo\",\"data\":{\"userId\":\"10001\"}}");
        // "url" is the interface name, not a path. Every callback invocation lands in answers.
        WXSDKEngine.callModuleMethod(page, "http", "httpRequest", params, (JSCallback) answers::add);
        // Polls for up to 200 × 50 ms = 10 s, idling the main looper each time so a posted
        // callback can run.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the page receives the answer as JSON
        JSONObject answer = JSON.parseObject(JSON.toJSONString(answers.get(0)));
        // Code 200 and the stub's user both reach the page.
        assertEquals(200, answer.getIntValue("code"));
        assertEquals("小雨", answer.getJSONObject("data").getString("nickName"));
    }
}
