// Stand-in for the NRTC SDK's LogStore: the SDK's log folder, zipped for upload next to it.
package com.netease.nrtc.utility.log;

import java.io.File;
import java.io.IOException;

class LogStore {
    private String directory;

    void setDirectory(String directory) {
        this.directory = directory;
    }

    String getDirectory() {
        return directory;
    }

    /** @return the zip's path, or null when there are no logs */
    String zipLogs(String name) throws IOException {
        File dir = new File(directory).getAbsoluteFile();
        File[] logs = dir.listFiles();
        if (logs == null || logs.length == 0) {
            return null;
        }
        File zip = new File(dir.getParentFile(), name);
        ZipUtil.zip(dir.getPath(), zip.getPath());
        return zip.getPath();
    }
}
