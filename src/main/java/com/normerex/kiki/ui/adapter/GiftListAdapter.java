/*
 * Lists gifts with Glide-loaded images, names and rounded prices, tracking selection through each
 * QueryGratuityConfigBean's isSelected flag. setSelected makes one entry the only selected bean
 * and redraws the list; onBindViewHolder then copies that flag onto the row's selected state. Row
 * taps go to an optional OnItemClickListener with the view and position, leaving the host to call
 * setSelected.
 */
package com.normerex.kiki.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.QueryGratuityConfigBean;

import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.ViewHolder> {

    private Context mContext;
    private List<QueryGratuityConfigBean> mList;
    private OnItemClickListener mListener;

    public GiftListAdapter(Context context, List<QueryGratuityConfigBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_gift_layout, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        QueryGratuityConfigBean queryGratuityConfigBean = mList.get(position);
        // A null entry leaves the image, price, name and selected state as the recycled view had
        // them, but the click handler is still attached.
        if (queryGratuityConfigBean != null) {
            Glide.with(mContext)
                    .load("http://upload.example/" + queryGratuityConfigBean.url)
                    .into(holder.iv_gift);

            // The price is money / 10 rounded half up, then cast to int to drop the trailing .0.
            // For example, money 155 gives 15.5, which rounds to 16 and shows as 16.
            float price = (float) queryGratuityConfigBean.money / 10;
            float sum_price = Math.round(price);
            holder.tv_sum.setText((int) sum_price + "");
            holder.tv_gift_name.setText(queryGratuityConfigBean.name);
            holder.ll_gift.setSelected(queryGratuityConfigBean.isSelected);
        }
        holder.ll_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_gift;
        private ImageView iv_gift;
        private TextView tv_sum;
        private TextView tv_gift_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_gift = itemView.findViewById(R.id.ll_gift);
            iv_gift = itemView.findViewById(R.id.iv_gift);
            tv_gift_name = itemView.findViewById(R.id.tv_gift_name);
            tv_sum = itemView.findViewById(R.id.tv_sum);
        }

    }

    /**
     * Clears every other flag, so at most one bean is selected; a position outside 0..size-1, such
     * as -1, deselects all of them.
     */
    public void setSelected(int position) {
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(i).isSelected = true;
            } else {
                mList.get(i).isSelected = false;
            }
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

}
