// Stand-in for Alibaba RPSDK's RPEventListener.
package com.alibaba.security.realidentity;

public interface RPEventListener {
    void onFinish(RPResult result, String code, String msg);
}
