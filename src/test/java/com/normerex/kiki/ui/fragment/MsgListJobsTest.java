package com.normerex.kiki.ui.fragment;

import static com.normerex.kiki.ui.activity.MsgTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.InMemoryIM;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.YunXinUserInfo;
import com.normerex.kiki.observer.YunXinMsgObserver;
import com.normerex.kiki.widget.CustomAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MsgListFragment (the message tab): the one-click greeting and the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class MsgListJobsTest {

    private FragmentActivity host;
    private View root;

    /**
     * Hosts the fragment in a bare FragmentActivity. commitNow attaches it synchronously, so its
     * view exists by the time requireView runs; requireView throws if there is no view.
     */
    private void showMessageTab() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MsgListFragment fragment = new MsgListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        root = fragment.requireView();
    }

    /**
     * A RecyclerView makes no child rows until it is measured and laid out. Each call lays it out
     * again at 1080×1920, so rows reflect the adapter's current data and getChildAt works.
     */
    private RecyclerView list(int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void greetingEveryoneFromTheOneClickList() throws Exception {
        loginAs("10003", 0, 1);
        showMessageTab();
        root.findViewById(R.id.rl_one_key_hi).performClick();
        // Sending only makes sense once both the three users and a non-empty greeting text are on
        // screen.
        waitFor(() -> list(R.id.rv_hi_user).getAdapter().getItemCount() == 3
                && !((TextView) root.findViewById(R.id.tv_hi_content)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_hi_panel).getVisibility());
        root.findViewById(R.id.tv_send_hi).performClick();
        // This toast text is the success signal; the panel is expected to close only after it
        // appears.
        waitFor(() -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, root.findViewById(R.id.ll_hi_panel).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anIncomingMessageListsItsConversationWhichOpensTheChat() throws Exception {
        loginAs("10003", 0, 1);
        // as MyApplication registers it at start (reset() forgot it): keeps each sender's profile for the list
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage((com.netease.nimlib.sdk.Observer) new YunXinMsgObserver(), true);
        showMessageTab();
        YunXinUserInfo her = JSON.parseObject("{\"userId\":\"10001\",\"nickname\":\"小雨\",\"yunxinChatId\":\"kiki_10001\"}", YunXinUserInfo.class);
        IMMessage message = MessageBuilder.createCustomMessage("kiki_10001", SessionTypeEnum.P2P, new CustomAttachment("{\"content\":\"晚上好\"}", 3));
        // The sender's profile travels in the remote extension, which is where the list row gets
        // the nickname 小雨.
        message.setRemoteExtension(her.toMap());
        InMemoryIM.receive(message);
        waitFor(() -> list(R.id.rv_msg_list).getAdapter().getItemCount() == 1);
        View row = list(R.id.rv_msg_list).getChildAt(0);
        assertEquals("小雨", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("晚上好", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        // One received message gives an unread count of "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_msg_count)).getText().toString());

        row.findViewById(R.id.rl_layout).performClick();
        // Tapping the row starts the chat screen, with the profile as JSON in the "userInfo"
        // extra.
        Intent chat = shadowOf(host).getNextStartedActivity();
        YunXinUserInfo opened = JSON.parseObject(chat.getStringExtra("userInfo"), YunXinUserInfo.class);
        assertEquals("10001", opened.userId);
        assertEquals("kiki_10001", opened.yunxinChatId);
    }
}
