package com.normerex.kiki.ui.activity.me;

import static com.normerex.kiki.ui.activity.me.MeJobsTest.layout;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.post;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.user;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.R;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.UserDataUtils;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Income, Alipay account and withdrawal screens of an anchor (10001) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobsTest {

    private static final String ME = "10001", PAYER = "10003";

    @Before
    public void setUp() {
        login(ME);
        // Credited after login's reset, so the private chat and gift posts below have funds to
        // draw on.
        StubServers.credit(PAYER, 1000);
    }

    @Test
    public void incomeListAndDetailComeFromTheServer() {
        post("/user/v1/insertPrivateChat.do", "userId", PAYER, "toUserId", ME, "diamondsNum", "100");
        // Two income records: a private chat worth 100 diamonds and a gift of 520, which the list
        // shows as +52.
        post("/gift/rewardgiftsAndGetGifts", "userId", PAYER, "toUserId", ME, "money", "520", "gratuityConfigId", "3");
        IncomeActivity screen = Robolectric.setupActivity(IncomeActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Polled until both records are loaded; layout() then creates the row views.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // Row 0 holds the later record (the gift), and row 1 the private chat.
        assertEquals("私密聊天", text(list.getChildAt(1), R.id.tv_income_type));
        assertEquals("+52", text(list.getChildAt(0), R.id.tv_income_money));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The detail screen is built from the intent that the row click started.
        View detail = Robolectric.buildActivity(IncomeDetailActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("礼物打赏", text(detail, R.id.tv_income_type));
        assertEquals("+52", text(detail, R.id.tv_income));
        assertEquals(user(PAYER).getString("nickName"), text(detail, R.id.tv_nickname));
    }

    @Test
    public void alipayAccountIsBoundShownAndUnbound() {
        EarningsActivity screen = Robolectric.setupActivity(EarningsActivity.class);
        // Without a bound account the extract button stays disabled.
        waitFor(() -> !screen.findViewById(R.id.btn_extract).isEnabled());
        screen.findViewById(R.id.tv_not_bind).performClick();
        ShadowActivity.IntentForResult bindIntent = shadowOf(screen).getNextStartedActivityForResult();
        BindAliAccountActivity bind = Robolectric.buildActivity(BindAliAccountActivity.class, bindIntent.intent).setup().get();
        ((TextView) bind.findViewById(R.id.tit_ali_account)).setText("anchor@example.com");
        ((TextView) bind.findViewById(R.id.tit_nickname)).setText("小雨");
        bind.findViewById(R.id.btn_bind).performClick();
        waitFor(bind::isFinishing);

        // The test delivers the bind screen's result itself, with no data, and then waits for the
        // bound account to show.
        shadowOf(screen).receiveResult(bindIntent.intent, Activity.RESULT_OK, null);
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tv_ali_account).equals("已绑定: anchor@example.com"));
        assertTrue(screen.findViewById(R.id.btn_extract).isEnabled());

        screen.findViewById(R.id.tv_unbind).performClick();
        waitFor(() -> screen.findViewById(R.id.tv_not_bind).getVisibility() == View.VISIBLE);
        // Checked on the server itself: after unbinding it returns no Alipay data.
        assertNull(post("/pay/v1/account/queryAlipayInfo.do", "userId", ME).get("data"));
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefused() {
        post("/pay/v1/account/insertAlipayInfo.do", "userId", ME, "alipayId", "anchor@example.com", "nickName", "小雨");
        post("/user/v1/insertPrivateChat.do", "userId", PAYER, "toUserId", ME, "diamondsNum", "100");
        EarningsActivity screen = Robolectric.setupActivity(EarningsActivity.class);
        // Worked: the 100-diamond chat shows as 1 withdrawable on the screen.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tv_extract).equals("1"));
        // meanwhile 60 of the 100 are withdrawn from another device: the screen still offers all 100
        post("/pay/v1/insertOderDrawCashDetail.do", "userId", ME, "diamonds", "60");

        screen.findViewById(R.id.btn_extract).performClick();
        // Confirms the withdrawal in the dialog that the extract button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Worked: 100 - 60 = 40 remains, so the refused request took nothing.
        assertEquals(40, post("/pay/v1/account/queryUserAccountInfoByUserId.do", "userId", ME)
                .getJSONObject("data").getIntValue("incomeBalance"));
    }

    // ---- helpers, also used by the verification screens' tests

    /** Starts the stand-in server afresh and keeps the server's user as the login screens do. */
    public static void login(String userId) {
        // The reset comes before the user is read, so user(userId) returns the freshly seeded
        // record.
        StubServers.start();
        StubServers.reset();
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(MyApplication.getContext(), "config"));
        // The server's own JSON for the user is saved as the logged-in bean.
        UserDataUtils.setUserBean(user(userId).toJSONString());
    }

    public static String text(View root, int id) {
        // The view must be a TextView; any other view throws ClassCastException here.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
