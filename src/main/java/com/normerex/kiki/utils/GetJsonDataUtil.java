/*
 * Reads a whole asset file as UTF-8 text and returns it as one string.
 */
package com.normerex.kiki.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的 json 文件
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so the lines are joined with nothing between them.
                sb.append(line);
            }
        } catch (IOException e) {
            // On a missing asset or a read error, returns whatever was read so far, which is empty
            // if the open failed.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
