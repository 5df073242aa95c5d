/*
 * Adapts Android's PhoneStateListener to a CallListener. It maps the TelephonyManager call-state
 * codes for idle, off-hook and ringing onto the matching callback. Any other state code is
 * ignored.
 */
package com.normerex.kiki.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallStateListener extends PhoneStateListener {

    private CallListener mCallListener;

    public void setCallListener(CallListener callListener) {
        mCallListener = callListener;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {

        // setCallListener must be called before the first state change arrives, because every case
        // dereferences mCallListener without a null check.
        switch (state){
            case TelephonyManager.CALL_STATE_IDLE :
                mCallListener.onCallIDLE();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                mCallListener.onCallOffHook();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                mCallListener.onCallRinging();
                break;
        }

    }
}
