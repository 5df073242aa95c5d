// Stand-in for the Weex host's WXRenderStrategy.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
