/*
 * Shows up to four icons loaded with Glide from path strings under the fixed upload host. All rows
 * share one OnIconItemClickListener. It is hooked up once when each holder is created and receives
 * only the tapped view, not a position.
 */
package com.normerex.kiki.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normerex.kiki.R;

import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.Item> {

    private Context mContext;
    private List<String> mUrls;
    private OnIconItemClickListener mListener;

    public IconAdapter(Context context, List<String> list) {
        mContext = context;
        mUrls = list;
    }

    @NonNull
    @Override
    public Item onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_icon, null);
        Item item = new Item(inflate);
        return item;
    }

    @Override
    public void onBindViewHolder(@NonNull Item holder, int position) {
        // An empty or null path skips the load, leaving whatever image the recycled view already
        // held.
        String s = mUrls.get(position);
        if (!TextUtils.isEmpty(s)) {
            Glide.with(mContext)
                    .load("http://upload.example/" + s)
                    .into(holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the count at four: six paths show four icons, three show three, and a null list
        // shows none. Entries past index 3 are never bound.
        return mUrls == null ? 0 : mUrls.size() > 4 ? 4 : mUrls.size();
    }

    class Item extends RecyclerView.ViewHolder {

        private ImageView icon;

        public Item(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            // Registered in the holder constructor so each view gets exactly one listener. It
            // reads mListener at tap time, so a listener set later still takes effect.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v);
                    }
                }
            });
        }

    }

    public interface OnIconItemClickListener {
        void onItemClick(View view);
    }

    public void setOnItemClickListener(OnIconItemClickListener listener) {
        mListener = listener;
    }

}
