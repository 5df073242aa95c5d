/*
 * Debounces clicks app-wide, with one static timestamp shared by both overloads.
 */
package com.normerex.kiki.utils;

public class ClickUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A blocked click leaves the timestamp alone, so the window counts from the last accepted
        // click. A zero or negative gap counts as accepted.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick(int duration) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < duration) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
