/*
 * Converts between dp and px and gives the screen width, all from the system Resources' display
 * metrics rather than from any Context.
 */
package com.normerex.kiki.utils;

import android.content.res.Resources;

/**
 * dp / px 换算与屏幕宽度 (按系统显示参数)
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(int pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
