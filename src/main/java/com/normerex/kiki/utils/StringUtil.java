/*
 * Compares dotted version strings segment by segment as integers.
 */
package com.normerex.kiki.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 比较版本号 (如 "1.2.10" 与 "1.3"), 逐段按数字比较
     *
     * @return 1: 服务器版本较新; -1: 本地版本较新; 0: 相同
     */
    public static int compare(String localVersion, String serverVersion) {
        // A null version gives no segments, so every one of its segments reads as 0.
        String[] local = localVersion == null ? new String[0] : localVersion.trim().split("\\.");
        String[] server = serverVersion == null ? new String[0] : serverVersion.trim().split("\\.");
        // Missing segments count as 0, so "1.2" vs "1.2.0" gives 0; "1.2.10" vs "1.3" stops at the
        // second segment, where 3 > 2, and returns 1.
        for (int i = 0; i < Math.max(local.length, server.length); i++) {
            int l = i < local.length ? toInt(local[i]) : 0;
            int s = i < server.length ? toInt(server[i]) : 0;
            if (s != l) {
                return s > l ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String part) {
        // Non-digits are dropped, so "2beta" reads as 2 and "rc" as 0; a run of digits too large
        // for an int makes parseInt throw NumberFormatException.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
