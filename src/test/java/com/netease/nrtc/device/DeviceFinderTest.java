/*
 * Checks that the USB device finder returns null when nothing is attached. Among several attached
 * devices, it must pick the one offering a video-class interface. Devices are registered through
 * Robolectric's shadow UsbManager. Each one comes from device(), which gives it a single
 * configuration whose interfaces carry the given USB class codes.
 */
package com.netease.nrtc.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceFinderTest {

    @Test
    public void usbFinderPicksTheDeviceWithAVideoInterface() {
        Context context = RuntimeEnvironment.getApplication();
        UsbManager manager = context.getSystemService(UsbManager.class);
        // Nothing has been attached to the shadow manager yet.
        assertNull(new DeviceFinder.UsbDeviceFinder(context).findDevice());

        // The class codes follow the USB standard. This device is HID (0x03) with one HID
        // interface. The next is miscellaneous (0xEF) with only an audio interface (0x01). The
        // last has audio plus a video interface (0x0E).
        shadowOf(manager).addOrUpdateUsbDevice(device("/dev/bus/usb/001/002", 0x046d, 0x03, 0x03), true);
        shadowOf(manager).addOrUpdateUsbDevice(device("/dev/bus/usb/001/003", 0x0d8c, 0xEF, 0x01), true);
        shadowOf(manager).addOrUpdateUsbDevice(device("/dev/bus/usb/001/004", 0x1bcf, 0xEF, 0x01, 0x0E), true);

        DeviceFinder.UsbDeviceFinder finder = new DeviceFinder.UsbDeviceFinder(context);
        // deviceCount counts all three attached devices, not only the video one.
        assertEquals(3, finder.deviceCount());
        // Only the third device has a 0x0E interface, so its vendor id is the expected result.
        assertEquals(0x1bcf, finder.findDevice().vendorId);
    }

    private static UsbDevice device(String name, int vendorId, int deviceClass, int... interfaceClasses) {
        Parcelable[] interfaces = new Parcelable[interfaceClasses.length];
        for (int i = 0; i < interfaces.length; i++) {
            // Interface id i, alternate setting 0, the given class, and subclass and protocol 0.
            interfaces[i] = new UsbInterface(i, 0, "if" + i, interfaceClasses[i], 0, 0);
        }
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 100);
        configuration.setInterfaces(interfaces);
        // Building a UsbDevice needs a serial reader; this one always answers the same serial.
        return new UsbDevice.Builder(name, vendorId, 0x0001, deviceClass, 0, 0, "maker", "product", "1.0",
                new UsbConfiguration[] {configuration}, "serial", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "serial";
                    }
                });
    }
}
