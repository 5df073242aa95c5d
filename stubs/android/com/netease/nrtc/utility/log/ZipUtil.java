// Stand-in for the NRTC SDK's ZipUtil: zips the files of a folder into one archive.
package com.netease.nrtc.utility.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {
    public static void zip(String srcDir, String zipPath) throws IOException {
        File[] files = new File(srcDir).listFiles();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (File file : files == null ? new File[0] : files) {
                if (file.isFile()) {
                    zos.putNextEntry(new ZipEntry(file.getName()));
                    Files.copy(file.toPath(), zos);
                    zos.closeEntry();
                }
            }
        }
    }
}
