// Stand-in for the NRTC SDK's DescriptorReader: reads the USB device descriptors the kernel lists in sysfs.
package com.netease.nrtc.common.device.descriptor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class DescriptorReader {
    private static final File USB_DEVICES = new File("/sys/bus/usb/devices");

    public Map<String, DeviceDescriptor> readDescriptors() throws IOException {
        Map<String, DeviceDescriptor> result = new HashMap<>();
        File[] devices = USB_DEVICES.listFiles();
        if (devices == null) {
            return result;
        }
        for (File dev : devices) {
            if (new File(dev, "idVendor").exists()) {
                result.put(dev.getName(), new DeviceDescriptor(Integer.parseInt(read(dev, "idVendor"), 16),
                        Integer.parseInt(read(dev, "idProduct"), 16), read(dev, "bDeviceClass"), read(dev, "bDeviceSubClass")));
            }
        }
        return result;
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath())).trim();
    }
}
