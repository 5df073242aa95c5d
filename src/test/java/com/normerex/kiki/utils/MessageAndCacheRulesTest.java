/*
 * Checks two utility rules under Robolectric with a plain Application: Base64Utils round-trips
 * chat text and passes through text that is not Base64, and CacheCheckUtil reports the size of
 * files under the app's files directory and clears them.
 */
package com.normerex.kiki.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Rules the chat list and the settings screen rest on: the message-content codec and the cache figure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageAndCacheRulesTest {

    @Test
    public void chatContentSurvivesTheCodecAndPlainTextIsLeftAlone() {
        // Mixes ASCII punctuation, Chinese characters and symbols so that the round trip covers
        // multi-byte characters.
        String text = "Hi, vote for me? Qx 你好 ~~~ >>";
        // The encoded form must differ from the input, otherwise the decode check below would pass
        // trivially.
        String wire = Base64Utils.encode(text);
        assertNotEquals(text, wire);
        assertEquals(text, Base64Utils.decode(wire));
        // a message that was never encoded is shown as it came
        assertEquals("not base64 !", Base64Utils.decode("not base64 !"));
    }

    @Test
    public void cacheSizeCountsFilesAndClearingEmptiesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The "img" folder under the files directory is one of the places the cache figure counts.
        File dir = new File(context.getFilesDir(), "img");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            out.write(new byte[3 * 1024]);
        }
        // 3 * 1024 bytes is reported in kilobytes with one decimal: 3072 / 1024 = 3.0, giving
        // "3.0KB".
        assertEquals("3.0KB", CacheCheckUtil.getCacheSize(context));
        CacheCheckUtil.clearCache(context);
        // After clearing, the empty cache is still shown in kilobytes, as "0.0KB".
        assertEquals("0.0KB", CacheCheckUtil.getCacheSize(context));
    }
}
