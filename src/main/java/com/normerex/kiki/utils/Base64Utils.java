/*
 * Encodes text as Base64 and then swaps ten letters for punctuation. Decoding swaps them back
 * before Base64 decoding. The two tables are read pairwise by index, so they must stay the same
 * length and in matching order.
 */
package com.normerex.kiki.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

public class Base64Utils {
    static String[] baseTransfer = {"v", "V", "q", "Q", "O", "o", "X", "x", "w", "W"};
    static String[] baseTransferTo = {".", "-", "_", "%", "&", "*", "$", "^", "[", "]"};

    @SuppressLint("NewApi")
    public static String encode(String arg0) {
        byte[] b = Base64.encode(arg0.getBytes(), Base64.NO_WRAP);
        String f = new String(b);
        System.out.println(f);
        return transfer(f);
    }

    /**
     * Each pair is replaced across the whole string, one pair after another. Null or empty input
     * yields an empty string.
     */
    private static String transfer(String arg0) {
        if (!TextUtils.isEmpty(arg0)) {
            for (int i = 0; i < baseTransfer.length; i++) {
                if (arg0.contains(baseTransfer[i])) {
                    arg0 = arg0.replace(baseTransfer[i], baseTransferTo[i]);
                }
            }
            return arg0;
        }
        return "";
    }

    @SuppressLint("NewApi")
    public static String decode(String arg0) {
        byte[] b = null;

        try {
            b = Base64.decode(transferTo(arg0), Base64.NO_WRAP);
        } catch (Exception ex) {
            // Input that fails to decode is returned unchanged, not reported.
            return arg0;
        }

        return new String(b);
    }

    private static String transferTo(String arg0) {
        if (!TextUtils.isEmpty(arg0)) {
            for (int i = 0; i < baseTransferTo.length; i++) {
                if (arg0.contains(baseTransferTo[i])) {
                    arg0 = arg0.replace(baseTransferTo[i], baseTransfer[i]);
                }
            }
            return arg0;
        }
        return "";
    }
}
