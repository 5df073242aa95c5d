/*
 * Abstract callback with one success hook and one error-code hook.
 */
package com.normerex.kiki.socket;

public abstract class AckCallback {

    public abstract void onSuccess(Object obj);
    public abstract void onError(int code);

}
