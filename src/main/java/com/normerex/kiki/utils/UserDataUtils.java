/*
 * Keeps the logged-in user, the API configuration and the last location in SharedPreferences, with
 * in-memory caches for the config and the user. The static block restores the config when the
 * class loads, and setPortInfo parses the json, derives baseUrl and saves the raw text.
 * getUserBean loads the user lazily and reloads it when the application context object changes;
 * setUserBean saves new json and copies its fields into the instance already handed out. exitApp
 * logs out of the IM service and closes the socket, then clears the stored user.
 */
package com.normerex.kiki.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.bean.PortInfoBean;
import com.normerex.kiki.bean.UserBean;
import com.normerex.kiki.socket.MainSocket;

import java.lang.reflect.Field;

/**
 * 登录用户与接口配置: 用户信息、接口配置 (PortInfoBean, 来自 assets/config 或下载的配置文件)、定位信息,
 * 都保存在 SharedPreferences 中
 */
public class UserDataUtils {

    /**
     * Preference keys; renaming one leaves data stored under the old name unread.
     */
    private static final String KEY_USER = "user_info";
    private static final String KEY_PORT_INFO = "port_info";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_CITY = "loca_city";

    /** 接口地址前缀 (配置中的 host.base_url) */
    public static String baseUrl;

    private static String portInfoJson;
    private static PortInfoBean portInfo;
    private static UserBean userBean;
    /**
     * Compared by identity with MyApplication.getContext() to decide whether the cached user still
     * belongs to the current context.
     */
    private static Object userBeanOwner; // 缓存所属的 Application

    static {
        // Skipped when the application context is not set yet, which leaves portInfo and baseUrl
        // null until setPortInfo runs.
        if (MyApplication.getContext() != null) {
            String json = (String) SharedPreferenceUtil.get(MyApplication.getContext(), KEY_PORT_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                applyPortInfo(json);
            }
        }
    }

    /**
     * 保存接口配置 json
     */
    public static void setPortInfo(String json) {
        // Parses before saving, so json that fastjson can't parse throws before anything is
        // stored.
        applyPortInfo(json);
        SharedPreferenceUtil.put(MyApplication.getContext(), KEY_PORT_INFO, json);
    }

    private static void applyPortInfo(String json) {
        portInfoJson = json;
        portInfo = JSON.parseObject(json, PortInfoBean.class);
        // baseUrl becomes null when parsing gives null, when there is no host, or when host has no
        // base_url.
        baseUrl = portInfo != null && portInfo.host != null ? portInfo.host.base_url : null;
    }

    public static PortInfoBean getPortInfo() {
        return portInfo;
    }

    /**
     * 原始的接口配置 json (weex 按名称自行取接口路径)
     */
    public static String getPortInfoWeex() {
        return portInfoJson;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getBaseFileUrl() {
        return portInfo != null && portInfo.host != null ? portInfo.host.base_file_url : null;
    }

    /**
     * 当前用户; 未登录时为空的 UserBean, 不为 null
     */
    public static UserBean getUserBean() {
        // Reloads when nothing is cached or when the application context is a different object
        // from the one the cache was loaded for.
        if (userBean == null || userBeanOwner != MyApplication.getContext()) {
            userBeanOwner = MyApplication.getContext();
            String json = (String) SharedPreferenceUtil.get(MyApplication.getContext(), KEY_USER, "");
            // An empty stored json, or one that parses to null, is replaced by a new UserBean, so
            // the method never returns null.
            userBean = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserBean.class);
            if (userBean == null) {
                userBean = new UserBean();
            }
        }
        return userBean;
    }

    /**
     * 保存用户信息; 已有的 UserBean 实例就地更新 (页面持有 getUserBean() 的结果)
     */
    public static void setUserBean(String json) {
        SharedPreferenceUtil.put(MyApplication.getContext(), KEY_USER, json);
        // The instance is kept only if it was loaded for the current context; otherwise nothing is
        // updated in place.
        UserBean held = userBeanOwner == MyApplication.getContext() ? userBean : null;
        // Clearing the cache makes getUserBean parse the json just saved.
        userBean = null;
        if (held != null) {
            UserBean saved = getUserBean();
            try {
                // getFields covers every public field, inherited ones included, so only public
                // fields reach the held bean; a final public field makes set fail, and the error
                // is rethrown as IllegalStateException.
                for (Field f : UserBean.class.getFields()) f.set(held, f.get(saved));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // The held instance becomes the cache again, so its identity stays the same across
            // saves.
            userBean = held;
        }
    }

    /**
     * 登录云信 (账号与 token 在用户信息中)
     */
    public static void loginIM(UserBean user) {
        // The user is only checked for a yunxinChatId here; it is not passed to NimUtil.doLogin.
        if (user != null && user.yunxinChatId != null) {
            NimUtil.doLogin();
        }
    }

    /**
     * 连接视频通话的 socket
     */
    public static void connectSocket(String userId) {
        MainSocket.initSocket(userId);
    }

    /**
     * 退出登录: 登出云信, 断开 socket, 清除用户信息
     */
    public static void exitApp() {
        NimUtil.logout();
        MainSocket.disconnect();
        // Saving an empty string resets the held bean's public fields to a new UserBean's
        // defaults.
        setUserBean("");
    }

    public static String getLatitude() {
        // Latitude and longitude are stored as strings and read back as "0" when never set.
        return (String) SharedPreferenceUtil.get(MyApplication.getContext(), KEY_LATITUDE, "0");
    }

    public static void setLatitude(String latitude) {
        SharedPreferenceUtil.put(MyApplication.getContext(), KEY_LATITUDE, latitude);
    }

    public static String getLongitude() {
        return (String) SharedPreferenceUtil.get(MyApplication.getContext(), KEY_LONGITUDE, "0");
    }

    public static void setLongitude(String longitude) {
        SharedPreferenceUtil.put(MyApplication.getContext(), KEY_LONGITUDE, longitude);
    }

    public static String getLocaCity() {
        return (String) SharedPreferenceUtil.get(MyApplication.getContext(), KEY_CITY, "");
    }

    public static void setLocaCity(String city) {
        SharedPreferenceUtil.put(MyApplication.getContext(), KEY_CITY, city);
    }
}
