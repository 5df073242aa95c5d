/*
 * Seeds a follow and a gift from 10003 to 10001 through the server. It then checks that
 * InformListActivity shows the latest message of each type for 10001, and that tapping the gift
 * row opens InformMsgActivity on type 3 with that one message. The list test waits for both filled
 * rows because they load asynchronously, and the row for a type with no message stays empty.
 */
package com.normerex.kiki.ui.activity;

import static com.normerex.kiki.ui.activity.MsgTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerex.kiki.R;
import com.normerex.kiki.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** InformListActivity and InformMsgActivity: the system messages, latest of each type, then the list of one type. */
@RunWith(RobolectricTestRunner.class)
public class InformJobsTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void systemMessagesAreListedByType() throws Exception {
        loginAs("10001", 1, 0);
        // 10003 is credited before the reward is posted from his account.
        StubServers.credit("10003", 100);
        post("/user/v1/saveRelationship.do", "{\"fansId\":\"10003\",\"followId\":\"10001\"}");
        post("/pay/v1/gratuity/rewardgifts.do", "{\"fromUserId\":\"10003\",\"toUserId\":\"10001\",\"gratuityConfigId\":1,\"money\":100}");
        InformListActivity list = Robolectric.buildActivity(InformListActivity.class).setup().get();
        waitFor(() -> !text(list, R.id.tv_msg_lwlq).isEmpty() && !text(list, R.id.tv_msg_wdhd).isEmpty());
        assertEquals("阿杰送了你一个礼物", text(list, R.id.tv_msg_lwlq));
        assertEquals("阿杰喜欢了你", text(list, R.id.tv_msg_wdhd));
        assertEquals("", text(list, R.id.tv_msg_hdgc));

        list.findViewById(R.id.rl_layout_lwlq).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The gift row passes informType 3. The 0 is only the default for a missing extra.
        assertEquals(3, next.getIntExtra("informType", 0));
        InformMsgActivity gifts = Robolectric.buildActivity(InformMsgActivity.class, next).setup().get();
        RecyclerView items = gifts.findViewById(R.id.rv_inform);
        waitFor(() -> items.getAdapter().getItemCount() == 1);
        // Laid out by hand so the first row's view exists to be read.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        assertEquals("阿杰送了你一个礼物", ((TextView) items.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("礼物领取", text(gifts, R.id.tv_title));
    }
}
