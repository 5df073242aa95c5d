/*
 * Lists diamond packages as selectable rows, each with a diamond amount, a price and a check mark
 * on the chosen package. The choice lives in each entity's checked flag: setSelect sets it for one
 * index and redraws, and onBindViewHolder reads it back. Row taps go to one optional listener.
 */
package com.normerex.kiki.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normerex.kiki.R;
import com.normerex.kiki.bean.DiamondConfigEntity;

import java.math.BigDecimal;
import java.util.List;

public class VipPayAdapter extends RecyclerView.Adapter<VipPayAdapter.Item> {

    private Context mContext;
    private List<DiamondConfigEntity> mList;
    private OnItemClickListener mListener;

    public VipPayAdapter(Context context, List<DiamondConfigEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public Item onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_diamond_layout, null);
        return new Item(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Item holder, int position) {
        DiamondConfigEntity diamondEntity = mList.get(position);
        if (diamondEntity != null) {
            // Stored values are scaled down for display, so a diamond count of 1200 shows as 120
            // and a money value of 650 shows as 6.5 inside the currency string. Dividing by 10 or
            // 100 always gives an exact decimal, so divide without a scale cannot throw here.
            holder.tv_num.setText(diamondEntity.getDiamondsNum().divide(new BigDecimal(10)).toString());
            holder.tv_sum.setText(mContext.getString(R.string.rmb,diamondEntity.getMoney().divide(new BigDecimal(100)).toString()));
            // The check mark and the container's selected state both follow the flag, and both are
            // reset in the else branch so recycled rows drop an old selection.
            if (diamondEntity.isChecked()) {
                holder.iv_checked.setVisibility(View.VISIBLE);
                holder.rl_diamonds.setSelected(true);
            } else {
                holder.iv_checked.setVisibility(View.GONE);
                holder.rl_diamonds.setSelected(false);
            }
        }
    }

    /**
     * An index outside the list clears every flag and leaves nothing chosen.
     */
    public void setSelect(int p) {
        for (int i = 0; i < mList.size(); i++) {
            if (i == p) {
                mList.get(i).setChecked(true);
            } else {
                mList.get(i).setChecked(false);
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class Item extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_diamonds;
        private TextView tv_num;
        private TextView tv_sum;
        private ImageView iv_checked;

        public Item(@NonNull View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_sum = itemView.findViewById(R.id.tv_sum);
            iv_checked = itemView.findViewById(R.id.iv_checked);
            rl_diamonds = itemView.findViewById(R.id.rl_diamonds);

            // The listener is read at click time, so one set after rows exist still fires. It
            // receives only the tapped view, not a position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null){
                        mListener.onItemClick(view);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
