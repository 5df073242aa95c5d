/*
 * Builds, once per process through getInstace, a map from each text code to its drawable and the
 * emoji panel pages. getExpressionString scans text for bracketed codes and overlays an image on
 * each known one; addFace does the same for a single code. Both size their images through
 * drawable, so inline emojis share one size.
 */
package com.normerex.kiki.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.normerex.kiki.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换: 文字代码 "[xx]" 与表情图片之间的转换, 以及表情面板的分页数据
 */
public class FaceConversionUtil {

    /** 每页表情数 (另加一个删除键) */
    private static final int PAGE_SIZE = 20;

    private static final String[] CODES = {"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]",
            "[闭嘴]", "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]",
            "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]", "[傲慢]", "[饥饿]", "[困]", "[惊恐]"};

    private static FaceConversionUtil instance;

    /**
     * LinkedHashMap keeps the CODES order. Lookups need the exact code, brackets included.
     */
    private final Map<String, Integer> emojiMap = new LinkedHashMap<>();
    private final List<List<ChatEmoji>> emojiLists = new ArrayList<>();

    private FaceConversionUtil() {
        List<ChatEmoji> page = new ArrayList<>();
        for (String code : CODES) {
            emojiMap.put(code, R.drawable.emoji_face);
            page.add(new ChatEmoji(R.drawable.emoji_face, code));
            // Each full page gets a delete cell appended. The 27 codes give one page of 20 plus
            // delete (21 cells) and one page of 7 plus delete (8 cells).
            if (page.size() == PAGE_SIZE) {
                page.add(new ChatEmoji(R.drawable.face_del_ico_dafeult, ""));
                emojiLists.add(page);
                page = new ArrayList<>();
            }
        }
        // A partial last page also gets its delete cell; when the count divides evenly, no empty
        // page is added.
        if (!page.isEmpty()) {
            page.add(new ChatEmoji(R.drawable.face_del_ico_dafeult, ""));
            emojiLists.add(page);
        }
    }

    /**
     * synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    public List<List<ChatEmoji>> getEmojiLists() {
        return emojiLists;
    }

    /** 一个表情的图文 */
    public SpannableString addFace(Context context, int imgId, String character) {
        SpannableString spannable = new SpannableString(character);
        spannable.setSpan(new ImageSpan(drawable(context, imgId)), 0, character.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** 把文字中的表情代码换成表情图片 */
    public SpannableString getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // Matches brackets with no bracket inside. In "a[[微笑]" the match is "[微笑]" starting at
        // index 2. "[foo]" matches too but gets no image, because it is not in the map.
        Matcher matcher = Pattern.compile("\\[[^\\[\\]]+\\]").matcher(spannable);
        while (matcher.find()) {
            Integer resId = emojiMap.get(matcher.group());
            if (resId != null) {
                // The text stays under the span, so copying the text still yields the code.
                spannable.setSpan(new ImageSpan(drawable(context, resId)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private Drawable drawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        // ImageSpan draws within the drawable's bounds, so they must be set; 20 dp is 60 px at
        // density 3.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
