// Stand-in for the NRTC SDK's CarrierUtil: no carrier known, id 0.
package com.netease.nrtc.utility.carrier;

import android.content.Context;

public final class CarrierUtil {
    public static int getCarrierId(Context context) {
        return 0;
    }
}
