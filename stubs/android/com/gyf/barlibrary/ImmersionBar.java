// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): a transparent status bar over the content, with dark or light icons
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

public class ImmersionBar {

    private final Activity activity;
    private boolean darkFont;
    private float darkAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Dark status bar icons; where the system has none, the bar is darkened by {@code alpha} instead. */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        this.darkAlpha = alpha;
        return this;
    }

    /** Only FLAG_SHOW_BAR exists here: the bars stay shown. */
    public ImmersionBar hideBar(BarHide barHide) {
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int color = Color.TRANSPARENT;
        if (darkFont && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (darkFont) {
            color = ColorUtils.blendARGB(Color.TRANSPARENT, Color.BLACK, darkAlpha);
        }
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
