// Stand-in for the Weex host's JSCallback: a page's callback that may be called more than once.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invokeAndKeepAlive(Object data);
}
