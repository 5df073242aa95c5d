/*
 * Pins down small utility rules that screens depend on: the password hash that is sent, the
 * call-time format, VIP end times as epoch seconds, the version comparison that offers an update,
 * and stored settings read through SharedPreferenceUtil. Each test calls the utility directly with
 * chosen inputs and compares against fixed expected values.
 */
package com.normerex.kiki.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Rules in utils that the screens rest on: the password hash, call time, VIP expiry, update check, stored settings. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void passwordIsSentAsUpperCaseMd5() {
        // LoginActivity / RegisterActivity: MD5.encode(pwd).toUpperCase()
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", MD5.encode("123456").toUpperCase());
        // An empty password still yields the 32-character hex digest of zero bytes, so the empty
        // case does not fail.
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", MD5.encode("").toUpperCase());
    }

    @Test
    public void callTimeIsMinutesAndSecondsThenHours() {
        // Below one hour the format is minutes and seconds, each two digits: 65 seconds is 1
        // minute and 5 seconds, "01:05".
        assertEquals("00:00", TimeUtils.timeConversion(0));
        assertEquals("01:05", TimeUtils.timeConversion(65));
        assertEquals("59:59", TimeUtils.timeConversion(3599));
        // From one hour on, hours are added in front: 3601 seconds is 1 hour, 0 minutes and 1
        // second, "01:00:01".
        assertEquals("01:00:01", TimeUtils.timeConversion(3601));
    }

    @Test
    public void vipEndTimeIsReadAsEpochSeconds() throws Exception {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // The expected value is parsed with the same pattern in the default locale and time zone,
        // so the assertion holds wherever the test runs.
        long millis = new SimpleDateFormat(pattern, Locale.getDefault()).parse("2030-01-02 03:04:05").getTime();
        // dateToStamp returns seconds, not milliseconds, hence the division by 1000.
        assertEquals(millis / 1000, TimeUtils.dateToStamp("2030-01-02 03:04:05", pattern));
        // no VIP end time: already expired
        assertEquals(0, TimeUtils.dateToStamp(null, pattern));
        // A text that does not match the pattern gives 0, the same as null.
        assertEquals(0, TimeUtils.dateToStamp("never", pattern));
    }

    @Test
    public void updateIsOfferedOnlyWhenTheServerVersionIsNewer() {
        // MainActivity: StringUtil.compare(local, server) == 1 shows the update dialog
        assertEquals(1, StringUtil.compare("1.2.9", "1.2.10"));
        // Segments are compared as numbers, not as text: 9 < 10 gives 1 although "9" sorts after
        // "10" as a string.
        assertEquals(1, StringUtil.compare("1.2", "1.2.1"));
        // A missing segment counts as zero, so "1.2" and "1.2.0" are equal and no update is
        // offered.
        assertEquals(0, StringUtil.compare("1.2.0", "1.2"));
        // -1 when the local version is newer, so only a result of exactly 1 shows the dialog.
        assertEquals(-1, StringUtil.compare("2.0.0", "1.9.9"));
    }

    @Test
    public void settingsKeepTheirTypeAndFallBackToTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // The default given decides the type read back, here an int, and is returned while the key
        // is unset.
        assertEquals(0, SharedPreferenceUtil.get(context, "agreement_sign", 0));
        assertEquals("1", SharedPreferenceUtil.get(context, "system_switch", "1"));
        // put stores by the value's type, so the int, boolean and string here are each read back
        // as their own type.
        SharedPreferenceUtil.put(context, "agreement_sign", 1);
        SharedPreferenceUtil.put(context, "video_status", true);
        SharedPreferenceUtil.put(context, "businessId", "b-42");
        assertEquals(1, SharedPreferenceUtil.get(context, "agreement_sign", 0));
        assertTrue((Boolean) SharedPreferenceUtil.get(context, "video_status", false));
        assertEquals("b-42", SharedPreferenceUtil.get(context, "businessId", ""));
        SharedPreferenceUtil.put(context, "video_status", false);
        // Writing false over true proves the stored value replaces the earlier one rather than the
        // default being returned.
        assertFalse((Boolean) SharedPreferenceUtil.get(context, "video_status", true));
    }
}
