/*
 * Offers two ways to locate a USB camera: one reads Android's UsbManager device list, the other
 * enumerates descriptors through DescriptorReader. Each subclass takes its snapshot once in its
 * constructor and treats a missing service or a thrown exception as having no devices. findDevice
 * returns the first entry that passes its subclass's video test, wrapped in UsbDeviceInfo, or
 * null. Both sources are iterated as HashMap values, so when several cameras match, which one is
 * returned is unspecified.
 */
package com.netease.nrtc.device;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.netease.nrtc.common.device.descriptor.DescriptorReader;
import com.netease.nrtc.common.device.descriptor.DeviceDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * usb摄像机硬件查找方式
 */
public abstract class DeviceFinder {
    abstract UsbDeviceInfo findDevice();

    abstract int deviceCount();

    /**
     * 通过Android Usb API来获取摄像机信息
     */
    public static class UsbDeviceFinder extends DeviceFinder {
        /**
         * Null when the USB service is unavailable or getDeviceList throws.
         */
        private final HashMap<String, UsbDevice> devices;

        public UsbDeviceFinder(Context context) {
            UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> devs = null;
            if (manager != null) {
                try {
                    devs = manager.getDeviceList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            devices = devs;
        }

        @Override
        UsbDeviceInfo findDevice() {
            // Because deviceCount reports 0 for a null map, this check also guards the iteration
            // below against a null dereference.
            if (deviceCount() == 0) {
                return null;
            }
            for (UsbDevice dev : devices.values()) {
                if (isVideoDevice(dev)) {
                    return new UsbDeviceInfo(dev);
                }
            }
            return null;
        }

        @Override
        int deviceCount() {
            return devices != null ? devices.size() : 0;
        }

        /**
         * The device class must be composite or video, and at least one interface must have the
         * video class, so a composite device exposing only non-video interfaces is rejected.
         */
        private boolean isVideoDevice(UsbDevice dev) {
            final int deviceClass = dev.getDeviceClass();
            // 0xEF: 复合设备类, 0x0E: 视频类
            if (deviceClass != 0xEF
                    && deviceClass != 0x0E) {
                return false;
            }
            final int ifaceCount = dev.getInterfaceCount();
            for (int i = 0; i < ifaceCount; i++) {
                final UsbInterface intf = dev.getInterface(i);
                if (intf.getInterfaceClass() == 0x0E) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Hex strings compared against descriptor fields after parsing with radix 16.
     */
    private static final String UC_COMPOSITE_VALUE = "EF";

    private static final String UC_VIDEO_VALUE = "0E";
    private static final String UC_VIDEO_SUB = "02";

    /**
     * 通过枚举设备描述符的方式获取摄像机信息
     */
    public static class DescriptorDeviceFinder extends DeviceFinder {
        /**
         * Null if reading the descriptors threw.
         */
        private final Map<String, DeviceDescriptor> descriptors;

        public DescriptorDeviceFinder() {
            DescriptorReader reader = new DescriptorReader();
            Map<String, DeviceDescriptor> maker = null;
            try {
                maker = reader.readDescriptors();
            } catch (Exception e) {
                e.printStackTrace();
            }
            descriptors = maker;
        }

        @Override
        UsbDeviceInfo findDevice() {
            if (deviceCount() == 0) {
                return null;
            }
            for (DeviceDescriptor d : descriptors.values()) {
                if (isVideoDescriptor(d)) {
                    return new UsbDeviceInfo(d.getVendorId(), d.getProductId());
                }
            }
            return null;
        }

        @Override
        int deviceCount() {
            return descriptors != null ? descriptors.size() : 0;
        }

        /**
         * Class and subclass arrive as hex strings, and one that cannot be parsed, including null,
         * is logged and rejected.
         */
        private boolean isVideoDescriptor(DeviceDescriptor d) {
            String maker = d.getDeviceClass();
            String product = d.getDeviceSubClass();
            int device;
            int subdevice;
            try {
                device = Integer.parseInt(maker, 16);
                subdevice = Integer.parseInt(product, 16);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // For example, class "EF" parses to 239 and subclass "02" to 2, which is accepted,
            // whereas "0E" with subclass "01" fails the subclass test below.
            if (device != Integer.parseInt(UC_COMPOSITE_VALUE, 16)
                    && device != Integer.parseInt(UC_VIDEO_VALUE, 16)) {
                return false;
            }
            return subdevice == Integer.parseInt(UC_VIDEO_SUB, 16);
        }
    }
}
