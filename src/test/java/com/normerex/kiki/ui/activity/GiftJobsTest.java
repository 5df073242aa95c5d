/*
 * Runs GiftActivity for 10003 sending to 10001. Setup waits until four gifts and a balance of 100
 * have loaded, then lays the gift list out so its rows exist. One test sends the first gift and
 * follows it into the IM and onto her gift wall. The other picks the fourth gift and checks that
 * the short-balance dialog leads to MeBagActivity with nothing sent.
 */
package com.normerex.kiki.ui.activity;

import static com.normerex.kiki.ui.activity.MsgTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.InMemoryIM;
import com.normerex.kiki.R;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.widget.CustomAttachment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GiftActivity: a gift is paid from the balance, sent as a gift message and shown on her profile; too little balance asks to recharge. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    private GiftActivity activity;

    @Before
    public void openGiftsFor10001() throws Exception {
        loginAs("10003", 0, 1);
        StubServers.credit("10003", 1000); // 100 diamonds
        Intent intent = new Intent(MyApplication.getContext(), GiftActivity.class);
        intent.putExtra("userInfo", "{\"userId\":\"10001\",\"nickname\":\"小雨\",\"yunxinChatId\":\"kiki_10001\"}");
        activity = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        RecyclerView gifts = activity.findViewById(R.id.rv_gift);
        // The gift list and the balance load separately and asynchronously, so both must be in
        // before a test presses anything.
        waitFor(() -> gifts.getAdapter().getItemCount() == 4
                && "100".equals(((TextView) activity.findViewById(R.id.tv_amount)).getText().toString()));
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1080, 600);
    }

    @Test
    public void enoughBalanceSendsTheChosenGiftAsAMessage() throws Exception {
        activity.findViewById(R.id.tv_send).performClick(); // the first gift, 10 diamonds
        waitFor(() -> InMemoryIM.messages("kiki_10001").size() == 1);
        CustomAttachment gift = (CustomAttachment) InMemoryIM.messages("kiki_10001").get(0).getAttachment();
        // Gifts go out as a custom attachment of type 5, with the gift's title in its data.
        assertEquals(5, gift.getType());
        assertEquals("玫瑰", JSON.parseObject(gift.getDataString()).getString("title"));
        // The gift screen closes itself after a successful send.
        waitFor(() -> activity.isFinishing());

        // her profile shows it among the gifts she received
        HomeDetailActivity detail = Robolectric.buildActivity(HomeDetailActivity.class,
                new Intent(MyApplication.getContext(), HomeDetailActivity.class).putExtra("profileId", "10001")).setup().get();
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.gift_recyclerview)).getAdapter() != null); // the strip of received gifts
        detail.findViewById(R.id.ll_null_gift).performClick();
        // ll_null_gift opens her gift wall. Its intent is handed to SheGiftActivity to run that
        // screen.
        SheGiftActivity wall = Robolectric.buildActivity(SheGiftActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView got = wall.findViewById(R.id.recyclerview);
        got.measure(0, 0);
        got.layout(0, 0, 1080, 600);
        assertEquals(1, got.getAdapter().getItemCount());
        assertEquals("玫瑰", ((TextView) got.getChildAt(0).findViewById(R.id.tv_gift_name)).getText().toString());
        // tv_gift_sum counts how many of that gift she holds, which is 1 after one 玫瑰.
        assertEquals("1", ((TextView) got.getChildAt(0).findViewById(R.id.tv_gift_sum)).getText().toString());
    }

    @Test
    public void tooLittleBalanceAsksToRechargeAndSendsNothing() throws Exception {
        RecyclerView gifts = activity.findViewById(R.id.rv_gift);
        // Position 3 is the fourth gift. findViewHolderForAdapterPosition finds it only because
        // setup laid the list out.
        gifts.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_gift).performClick(); // 1314 diamonds
        // the send button ignores a press within 3 s after the last one (ClickUtils), by the clock Robolectric starts again for each test
        java.lang.reflect.Field lastPress = com.normerex.kiki.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        lastPress.setAccessible(true);
        // A stored time of 0 puts the next press well outside the 3 s window, so it is not
        // ignored.
        lastPress.setLong(null, 0);
        activity.findViewById(R.id.tv_send).performClick();
        View dialog = dialogView(activity);
        assertEquals("余额不足", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("com.normerex.kiki.ui.activity.me.MeBagActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With the balance short, no message reaches the IM.
        assertTrue(InMemoryIM.messages("kiki_10001").isEmpty());
    }
}
