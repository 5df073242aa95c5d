/*
 * Opens PayActivity with an Alipay order string in its "sign" extra, then pumps the main looper
 * until the screen finishes or 20 seconds pass. It then checks the latest toast, the RESULT_OK
 * result code and a code of 0 inside the JSON result extra.
 */
package com.normerex.kiki.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The wallet's Alipay step: the real PayTask answers "not paid" here, and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Test
    public void alipayRechargeEndsUnpaid() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("sign", "out_trade_no=order1&total_amount=600");
        Activity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The payment answers in real time, so this is a wall-clock limit. If it runs out, the
        // loop stops and the assertions below fail.
        long end = System.currentTimeMillis() + 20000;
        while (!pay.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Each pass runs what background work posted to the main thread; finish() and the
            // toast come through here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        String data = shadowOf(pay).getResultIntent().getStringExtra("pay_result_data");
        // The unpaid outcome still comes back as RESULT_OK, so the case is told apart only by the
        // code inside the JSON.
        assertEquals(0, JSON.parseObject(data).getIntValue("code"));
    }
}
