/*
 * Feeds a banner carousel with pages built from a list of integers, which Glide's load(Integer)
 * treats as drawable resource ids. The banner library calls onCreateHolder to inflate a page and
 * onBindView with each page's integer. That integer is drawn into the circular image view held by
 * the Item holder.
 */
package com.normerex.kiki.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normerex.kiki.R;
import com.normerex.kiki.view.CircleImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MsgBannerAdapter extends BannerAdapter<Integer, MsgBannerAdapter.Item> {
    private Context context;
    private List<Integer> datas;

    public MsgBannerAdapter(Context context, List<Integer> datas) {
        super(datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public Item onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, parent, false);
        // Forcing MATCH_PARENT on both axes makes every page fill the banner, whatever size the
        // inflated layout root declares.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return new Item(view);
    }

    @Override
    public void onBindView(Item holder, Integer data, int position, int size) {
        Glide.with(context).load(data)
                .into(holder.one);
    }

    public static class Item extends RecyclerView.ViewHolder {
        CircleImageView one;

        public Item(@NonNull View itemView) {
            super(itemView);
            one = itemView.findViewById(R.id.civ_one);
        }
    }
}
