// Stand-in for the Weex host's WXModule: a native module bound to the page instance that calls it.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
