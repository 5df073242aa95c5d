package com.normerex.kiki.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.bean.PortInfoBean;
import com.normerex.kiki.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The interface config and the logged-in user, as WelcomeActivity, the models and the login screens use them. */
@RunWith(RobolectricTestRunner.class)
public class UserDataUtilsTest {

    @Test
    public void shippedConfigGivesTheModelsTheirUrls() {
        // WelcomeActivity.start(): the "config" asset becomes the port info
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(MyApplication.getContext(), "config"));
        PortInfoBean info = UserDataUtils.getPortInfo();
        // the models build "${getBaseUrl()}${getPortInfo()?.inter?.x}"; some read the field baseUrl
        assertEquals("http://127.0.0.1:18080/user/v1/userLogin", UserDataUtils.getBaseUrl() + info.inter.userLogin);
        assertEquals(UserDataUtils.getBaseUrl(), UserDataUtils.baseUrl);
        // The file base URL is a separate host and ends in "/", so file names append directly.
        assertEquals("http://upload.example:10500/upload-service/file/", UserDataUtils.getBaseFileUrl());
        // HttpModule looks the path up by name in the raw json
        JSONObject weex = JSON.parseObject(UserDataUtils.getPortInfoWeex());
        // Paths are stored whole, leading slash and any ".do" suffix included, and are used
        // verbatim.
        assertEquals("/user/v1/queryUserInfo.do", weex.getJSONObject("inter").getString("queryUserInfo"));
    }

    @Test
    public void userIsEmptyBeforeLoginAndEditsAreSavedBack() {
        // Before login the bean is empty but not null; a null userId is what marks "no user".
        UserBean nobody = UserDataUtils.getUserBean();
        assertNotNull(nobody);
        assertNull(nobody.userId);

        UserBean entity = new UserBean();
        entity.userId = "7";
        entity.nickName = "Ann";
        // setUserBean takes the JSON string, not the bean.
        UserDataUtils.setUserBean(JSON.toJSONString(entity));
        assertEquals("7", UserDataUtils.getUserBean().userId);

        // FaceResultActivity: change the bean, then save it back as json
        UserBean user = UserDataUtils.getUserBean();
        user.authentication = 1;
        UserDataUtils.setUserBean(JSON.toJSONString(user));
        assertEquals(1, UserDataUtils.getUserBean().authentication);
        // Saving the edited bean back keeps the fields that weren't touched.
        assertEquals("Ann", UserDataUtils.getUserBean().nickName);
    }
}
