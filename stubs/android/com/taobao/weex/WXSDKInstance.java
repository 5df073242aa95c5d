// Stand-in for the Weex host's WXSDKInstance (no JS engine): a page renders as an empty container view, reported to the listener on the main looper.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    private IWXRenderListener listener;
    private boolean destroyed;
    /** The modules this instance's page has called, by registered name (WXSDKEngine.callModuleMethod). */
    final Map<String, WXModule> modules = new HashMap<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.listener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (template == null) {
                listener.onException(this, "wx_render_error", "no template for " + pageName);
                return;
            }
            listener.onViewCreated(this, new FrameLayout(context));
            listener.onRenderSuccess(this, 0, 0);
        });
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        render(pageName, url, options, jsonInitData, flag);
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroyed = true;
    }
}
