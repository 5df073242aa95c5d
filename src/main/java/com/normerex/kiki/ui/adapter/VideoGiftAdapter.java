/*
 * Shows received gifts as rows with the sender's avatar and name, the gift image and gift name,
 * and a multiplier once more than one was sent. New gifts arrive through add, which either appends
 * a row or raises the count on the last row; the base adapter then redraws rows through convert.
 * The list passed to the constructor is the one add modifies.
 */
package com.normerex.kiki.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normerex.kiki.R;
import com.normerex.kiki.view.CircleImageView;

import java.util.List;

public class VideoGiftAdapter extends BaseQuickAdapter<GiftVideoEntity, BaseViewHolder> {
    private List<GiftVideoEntity> giftData;
    private GiftVideoEntity giftVideoEntity;
    private long time;
    private Typeface typeface;

    public VideoGiftAdapter(Context context, @Nullable List<GiftVideoEntity> data) {
        super(R.layout.item_video_gift, data);
        this.giftData = data;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir.ttc");
    }

    /**
     * Both images load from a fixed host prefix plus the item's relative paths. The empty count
     * text in the else branch clears any value left in a recycled row.
     */
    @Override
    protected void convert(BaseViewHolder helper, GiftVideoEntity item) {
        Glide.with(mContext).load("http://media-store.example/" + item.portrait)
                .into(((CircleImageView) helper.getView(R.id.civ_remote_icon)));
        Glide.with(mContext).load("http://media-store.example/" + item.imgUrl)
                .into((ImageView) helper.getView(R.id.iv_gift_img));
        ((TextView) helper.getView(R.id.tv_remote_name)).setText(item.name);
        ((TextView) helper.getView(R.id.tv_gift_name)).setText(mContext.getString(R.string.give_gift, item.giftName));

        TextView gift_count = helper.getView(R.id.tv_gift_count);
        if (item.giftCount > 1) {

            // The asset font set here is replaced by the next call, so the count shows as
            // sans-serif bold italic.
            gift_count.setTypeface(typeface);
            //修改字体样式
            gift_count.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
            gift_count.setText("x" + item.giftCount);
        } else {
            gift_count.setText("");
        }
    }

    /**
     * 更新礼物数量
     */
    public void add(GiftVideoEntity giftVideoEntity) {
        long now = System.currentTimeMillis();
        // A gift merges into the last row only when the previous add was under 8 seconds ago and
        // the last row has the same gift name and sender name. For example, adds at second 100 and
        // 107 merge, but adds at 100 and 108 do not.
        if (this.giftVideoEntity != null && ((now / 1000 - time) < 8)) {
            if (giftVideoEntity.giftName.equals(giftData.get(giftData.size() - 1).giftName)) {
                if (giftVideoEntity.name.equals(giftData.get(giftData.size() - 1).name)) {
                    giftData.get(giftData.size() - 1).giftCount++;
                    // Only a count changed, so the list is redrawn rather than an insertion being
                    // reported.
                    notifyDataSetChanged();
                } else {
                    giftData.add(giftVideoEntity);
                    notifyItemInserted(getItemCount() - 1);
                }
            } else {
                giftData.add(giftVideoEntity);
                notifyItemInserted(getItemCount() - 1);
            }
        } else {
            giftData.add(giftVideoEntity);
            notifyItemInserted(getItemCount() - 1);
        }
        // The window restarts on every add, merged or not, so gifts arriving under 8 seconds apart
        // keep merging into one row.
        this.giftVideoEntity = giftVideoEntity;
        time = now / 1000;
    }
}
