/*
 * Callback contract with one method for each of the three telephony call states.
 */
package com.normerex.kiki.listener;

public interface CallListener {
    void onCallIDLE();
    void onCallOffHook();
    void onCallRinging();
}
