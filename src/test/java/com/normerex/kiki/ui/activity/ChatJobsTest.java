/*
 * Opens ChatActivity for a peer and checks what a send does under each login state: plain
 * delivery, a confirm dialog that spends a free private chat, an unlock page paid with diamonds,
 * and a recharge offer on a video call. Each test calls loginAs first and then open, which waits
 * until the screen holds both its relationship and equity state. send types into the text box,
 * clicks send and idles the looper. Messages the IM kept are read back with InMemoryIM.messages
 * under the session id, which is kiki_ followed by the peer's user id.
 */
package com.normerex.kiki.ui.activity;

import static com.normerex.kiki.ui.activity.MsgTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.InMemoryIM;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.normerex.kiki.R;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.bean.CustomTextMsg;
import com.normerex.kiki.bean.UserBean;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.ui.activity.face.VerifyJobsTest;
import com.normerex.kiki.ui.activity.me.MeBagActivity;
import com.normerex.kiki.ui.activity.me.MeJobsTest;
import com.normerex.kiki.ui.activity.me.VipInfoActivity;
import com.normerex.kiki.ui.activity.me.VipWalletJobsTest;
import com.normerex.kiki.ui.adapter.MsgAdapter;
import com.normerex.kiki.widget.CustomAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** ChatActivity: sending a text through the IM, and the VIP equity or paid unlock gate on chatting. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private ChatActivity open(String peerId) throws InterruptedException {
        Intent intent = new Intent(MyApplication.getContext(), ChatActivity.class);
        // The peer is passed as a JSON string in userInfo. Its yunxinChatId is the session that
        // sent messages are stored under.
        intent.putExtra("userInfo", "{\"userId\":\"" + peerId + "\",\"nickname\":\"peer\",\"yunxinChatId\":\"kiki_" + peerId + "\"}");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // field reads a private field by name. Both fields must be set before a test sends,
        // because the send path reads them.
        waitFor(() -> field(activity, "relationShip") != null && field(activity, "equityEntity") != null);
        return activity;
    }

    private void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.msg_chat_text)).setText(text);
        activity.findViewById(R.id.msg_send_btn).performClick();
        // Idling runs the work the click posted, so the message is already stored when send
        // returns.
        idle();
    }

    private static String textOf(IMMessage message) {
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        // Text goes out as a custom attachment of type 3 whose data string parses as a
        // CustomTextMsg. Any other type fails here.
        assertEquals(3, attachment.getType());
        return JSON.parseObject(attachment.getDataString(), CustomTextMsg.class).getContent();
    }

    @Test
    public void sentTextIsShownAndStoredInTheIm() throws Exception {
        loginAs("10004", 1, 0);
        ChatActivity activity = open("10003");
        send(activity, "你好呀");

        List<IMMessage> stored = InMemoryIM.messages("kiki_10003");
        assertEquals(1, stored.size());
        assertEquals("你好呀", textOf(stored.get(0)));
        RecyclerView list = activity.findViewById(R.id.msg_chat_recycler);
        // The adapter's first item is the very message the IM stored.
        assertEquals(stored.get(0), ((MsgAdapter) list.getAdapter()).getData().get(0));
        // The list is measured and laid out by hand at 1080 by 1920 so its first row view exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView shown = list.getChildAt(0).findViewById(R.id.chat_send_msg_text);
        assertEquals("你好呀", shown.getText().toString());
        // A successful send clears the text box.
        assertEquals("", ((EditText) activity.findViewById(R.id.msg_chat_text)).getText().toString());
    }

    @Test
    public void vipUsesAPrivateChatEquityOnceThenChatsFreely() throws Exception {
        loginAs("10003", 0, 1);
        ChatActivity activity = open("10001");
        send(activity, "在吗");
        // the first message to her asks to spend one of today's 5 free private chats
        View dialog = dialogView(activity);
        assertEquals("你今天还有免费5人私聊权益，是否使用？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Nothing is sent while the dialog waits. Confirming sends the message that was held.
        assertEquals(0, InMemoryIM.messages("kiki_10001").size());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("在吗", textOf(InMemoryIM.messages("kiki_10001").get(0)));
        // the server records her as unlocked; the next message goes straight out
        waitFor(() -> ((com.normerex.kiki.bean.UserVipEquityEntity) field(activity, "equityEntity")).getPrivateChatList().contains("10001"));
        send(activity, "你好");
        // dialogView gives null when no dialog is open, so the second send asks nothing.
        assertNull(dialogView(activity));
        assertEquals(2, InMemoryIM.messages("kiki_10001").size());
    }

    @Test
    public void pictureSentWithAPrivateChatEquityGoesOutAsThePicture() throws Exception {
        loginAs("10003", 0, 1);
        ChatActivity activity = open("10001");
        VerifyJobsTest.forgetSelectorTap();
        activity.findViewById(R.id.iv_photo).performClick();
        LocalMedia media = new LocalMedia();
        media.setCompressPath(MeJobsTest.picture().getPath());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The picked picture also waits on the equity dialog, and once confirmed it is sent as an
        // image message.
        dialogView(activity).findViewById(R.id.tv_sure).performClick();
        assertEquals(MsgTypeEnum.image, InMemoryIM.messages("kiki_10001").get(0).getMsgType());
    }

    @Test
    public void privateChatUnlockedWithDiamondsThenChats() throws Exception {
        loginAs("10003", 0, 0);
        // His account is funded on the server before the screen opens, so the unlock can be paid.
        StubServers.credit("10003", 100);
        ChatActivity activity = open("10001");
        send(activity, "在吗");
        // no free private chats: the unlock page opens, and he pays for chatting with her
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipInfoActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(0, InMemoryIM.messages("kiki_10001").size());
        // The unlock page is run from its intent, using the label of the one-diamond button.
        VipWalletJobsTest.unlock(unlock, "1钻石立即解锁");
        waitFor(() -> ((UserBean) field(activity, "userEntity")).dy == 1); // the chat reads her again once unlocked
        send(activity, "在吗");
        assertEquals("在吗", textOf(InMemoryIM.messages("kiki_10001").get(0)));
    }

    @Test
    public void videoCallShortOfDiamondsOffersRecharge() throws Exception {
        loginAs("10003", 0, 1); // a VIP with no diamonds left: the server answers his video order with 30018
        // Camera, storage and audio are granted first, so the call does not stop at a permission
        // prompt.
        shadowOf(MyApplication.getContext()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        ChatActivity activity = open("10001");
        activity.findViewById(R.id.iv_video).performClick();
        // The dialog appears only after the server answers, so the test polls for it.
        waitFor(() -> dialogView(activity) != null);
        tap(dialogView(activity).findViewById(R.id.tv_to_pay)); // the one "去充值" the user sees
        assertEquals(MeBagActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
