/*
 * Checks the emoji panel and custom attachments: EmojiPresenter fills a ViewPager with emoji grids
 * whose taps report through EmojiView, FaceConversionUtil turns codes in text into image spans,
 * and a CustomAttachParser registered with the message service rebuilds received custom
 * attachments with their type and data.
 */
package com.normerex.kiki.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.netease.nimlib.sdk.InMemoryIM;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.interfaces.EmojiView;
import com.normerex.kiki.mvp.presenter.EmojiPresenter;
import com.normerex.kiki.widget.CustomAttachParser;
import com.normerex.kiki.widget.CustomAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The chat's emoji panel and the custom (text/gift) messages the chat and its list read. */
@RunWith(RobolectricTestRunner.class)
public class EmojiAndCustomMessageTest {

    @Test
    public void pickingAnEmojiInsertsItsCodeAsAnImageAndTheLastKeyDeletes() {
        Context context = MyApplication.getContext();
        List<String> picked = new ArrayList<>();
        // A one-element array so the anonymous callback can count deletes while the local stays
        // effectively final.
        int[] deletes = {0};
        ViewPager pager = new ViewPager(context);
        new EmojiPresenter().init(context, pager, new EmojiView() {
            @Override
            public void emojiPitch(SpannableString content) {
                assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);
                picked.add(content.toString());
            }

            @Override
            public void emojiDelete() {
                deletes[0]++;
            }
        });
        // Measuring and laying out at 1080 by 600 gives the pager a size before its pages are
        // built; idling the looper then runs the queued work.
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 600);
        shadowOf(Looper.getMainLooper()).idle();
        GridView page = (GridView) pager.getAdapter().instantiateItem(pager, 1);
        page.performItemClick(null, 0, 0);
        // The grid's last cell is the delete key: it calls emojiDelete and adds nothing to picked.
        page.performItemClick(null, page.getAdapter().getCount() - 1, 0);
        // List.toString wraps the one picked code in its own brackets.
        assertEquals("[[微笑]]", picked.toString());
        assertEquals(1, deletes[0]);

        // The known code becomes one span starting at index 2, right after "hi"; the unknown code
        // stays plain text.
        SpannableString shown = FaceConversionUtil.getInstace().getExpressionString(context, "hi[微笑]![不存在]");
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
        assertEquals(2, shown.getSpanStart(shown.getSpans(0, shown.length(), ImageSpan.class)[0]));
    }

    @Test
    public void aReceivedGiftMessageIsRebuiltWithItsTypeAndData() {
        InMemoryIM.reset();
        // The parser is registered before the message arrives, so the receipt goes through it.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        CustomAttachment sent = new CustomAttachment("{\"title\":\"玫瑰\",\"businessId\":\"gift1\"}", 5);
        InMemoryIM.receive(MessageBuilder.createCustomMessage("kiki_10001", SessionTypeEnum.P2P, sent));
        Object attachment = InMemoryIM.messages("kiki_10001").get(0).getAttachment();
        assertNotSame(sent, attachment); // rebuilt from its JSON, as on another device
        assertTrue(attachment instanceof CustomAttachment);
        CustomAttachment gift = (CustomAttachment) attachment;
        assertEquals(5, gift.getType());
        assertEquals("gift1", com.alibaba.fastjson.JSON.parseObject(gift.getData().toString()).getString("businessId"));
        // Data that does not parse as JSON comes back from getData as the same string.
        assertEquals("not json", new CustomAttachment("not json", 3).getData());
    }
}
