// Stand-in for Umeng's MobclickAgent (analytics: nothing is reported).
package com.umeng.analytics;

public class MobclickAgent {
    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
