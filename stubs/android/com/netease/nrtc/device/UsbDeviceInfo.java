// Stand-in for the NRTC SDK's UsbDeviceInfo: the vendor and product of a found USB camera.
package com.netease.nrtc.device;

import android.hardware.usb.UsbDevice;

public class UsbDeviceInfo {
    public final int vendorId;
    public final int productId;

    UsbDeviceInfo(UsbDevice device) {
        this(device.getVendorId(), device.getProductId());
    }

    UsbDeviceInfo(int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }
}
