// Stand-in for the Baidu face SDK's DensityUtils (com.baidu.idl.face.platform.utils): dp to px
package com.baidu.idl.face.platform.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }
}
