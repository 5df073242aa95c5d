/*
 * Renders a selectable grid of gifts from QueryGratuityConfigBean entries, each showing its image
 * from the base file URL and a rounded price. Selection is not stored on the beans. Instead, the
 * host writes the public nowLocation index and refreshes the list, and onBindViewHolder gives that
 * one position the highlighted background. Taps are passed by position to the OnItemClickListener,
 * which must be set before the first tap.
 */
package com.normerex.kiki.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.QueryGratuityConfigBean;
import com.normerex.kiki.utils.UserDataUtils;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

    public Context context;
    private List<QueryGratuityConfigBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first gift is highlighted until the host changes it; a value outside the
     * list highlights nothing.
     */
    public int nowLocation;//选中的位置
    public int justLocation;

    public GiftAdapter(Context c, List<QueryGratuityConfigBean> l) {
        context = c;
        list = l;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        QueryGratuityConfigBean configBean = list.get(position);
        String imgUrl = UserDataUtils.getBaseFileUrl() + configBean.url;
        if (!TextUtils.isEmpty(imgUrl)) {
            holder.sdv_gift.setImageURI(imgUrl);
        }

        // Money is divided by 10 and rounded half up to a whole number. For example, money 25
        // gives 2.5 and shows 3, while money 24 gives 2.4 and shows 2.
        float price = (float) configBean.money / 10;
        int sum_price = Math.round(price);
        holder.tv_price.setText(sum_price + "");
        // Every bind sets one of the two backgrounds, so a recycled view never keeps an old
        // highlight.
        if (position == nowLocation) {
            holder.ll_gift.setBackgroundResource(R.drawable.bg_gift_pitch);
        } else {
            holder.ll_gift.setBackgroundResource(R.drawable.bg_round_gray5);
        }
        holder.ll_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_gift;
        SimpleDraweeView sdv_gift;
        TextView tv_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sdv_gift = itemView.findViewById(R.id.sdv_gift);
            tv_price = itemView.findViewById(R.id.tv_price);
            ll_gift = itemView.findViewById(R.id.ll_gift);
        }
    }

}
