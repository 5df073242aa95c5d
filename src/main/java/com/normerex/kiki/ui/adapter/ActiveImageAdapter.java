/*
 * Displays square thumbnails for background images, loading each BackgroundUrlBean path with
 * Fresco from the fixed upload host. There are no click callbacks: the adapter only sizes and
 * fills cells from the list given to the constructor, which it never changes.
 */
package com.normerex.kiki.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.ActiveListEntity;
import com.normerex.kiki.utils.DensityUtil;

import java.util.List;

public class ActiveImageAdapter extends RecyclerView.Adapter<ActiveImageAdapter.Item> {

    private Context mContext;
    private List<ActiveListEntity.DataCollectionBean.BackgroundUrlBean> mList;

    public ActiveImageAdapter(Context context, List<ActiveListEntity.DataCollectionBean.BackgroundUrlBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public Item onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_active_image, parent, false);
        return new Item(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Item holder, int position) {
        // Both sides are a third of the screen width after 64 dp is taken off. For example, on a
        // 1080 px screen where dip2px(64) gives 192, each side is (1080 - 192) / 3 = 296 px.
        ViewGroup.LayoutParams layoutParams = holder.draweeView.getLayoutParams();
        layoutParams.width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(64)) / 3;
        layoutParams.height = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(64)) / 3;
        holder.draweeView.setImageURI("http://upload.example/" + mList.get(position).backgroundUrl);
    }

    @Override
    public int getItemCount() {
        // A null list means no items rather than a crash.
        return mList == null ? 0 : mList.size();
    }

    class Item extends RecyclerView.ViewHolder {

        private SimpleDraweeView draweeView;

        public Item(@NonNull View itemView) {
            super(itemView);
            draweeView = itemView.findViewById(R.id.draweeView);
        }
    }

}
