// Stand-in for the NRTC SDK's DeviceDescriptor: one USB device's descriptor values (class codes in hex).
package com.netease.nrtc.common.device.descriptor;

public class DeviceDescriptor {
    private final int vendorId;
    private final int productId;
    private final String deviceClass;
    private final String deviceSubClass;

    DeviceDescriptor(int vendorId, int productId, String deviceClass, String deviceSubClass) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.deviceClass = deviceClass;
        this.deviceSubClass = deviceSubClass;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public String getDeviceClass() {
        return deviceClass;
    }

    public String getDeviceSubClass() {
        return deviceSubClass;
    }
}
