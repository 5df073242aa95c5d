// Stand-in for the Weex host's WXSDKEngine: module registration (no JS engine runs the modules here).
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

public class WXSDKEngine {
    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        return moduleName != null && !moduleName.isEmpty() && moduleClass != null;
    }
}
