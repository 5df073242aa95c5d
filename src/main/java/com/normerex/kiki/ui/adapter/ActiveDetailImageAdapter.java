/*
 * Shows a grid of square BackgroundUrl images loaded with Fresco, each a third of the screen width
 * after a 40 dp allowance. Taps are reported by position to an optional OnImageClickListener. The
 * list given to the constructor is kept, and addAll later refills that same list in place, so the
 * caller's reference sees the same contents.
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
import com.normerex.kiki.bean.BackgroundUrl;
import com.normerex.kiki.utils.DensityUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ActiveDetailImageAdapter extends RecyclerView.Adapter<ActiveDetailImageAdapter.Item> {

    private Context mContext;
    private List<BackgroundUrl> mList;
    private OnImageClickListener listener;

    public ActiveDetailImageAdapter(Context context, List<BackgroundUrl> backgroundUrlList) {
        mContext = context;
        mList = backgroundUrlList;
    }


    @NonNull
    @Override
    public Item onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_active_image, parent, false);
        return new Item(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Item holder, final int position) {
        // Width and height use the same formula, which keeps each cell square. For example, on a
        // 1080 px screen where dip2px(40) gives 120, each side is (1080 - 120) / 3 = 320 px, and
        // integer division drops any remainder.
        ViewGroup.LayoutParams layoutParams = holder.draweeView.getLayoutParams();
        layoutParams.width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(40)) / 3;
        layoutParams.height = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(40)) / 3;
        holder.draweeView.setImageURI("http://upload.example/" + mList.get(position).getBackgroundUrl());
        holder.draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, and taps made before setImageClickListener is called
                // are ignored.
                if (listener != null) {
                    listener.onImageClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of an exception.
        return mList == null ? 0 : mList.size();
    }

    class Item extends RecyclerView.ViewHolder {

        private SimpleDraweeView draweeView;

        public Item(@NonNull View itemView) {
            super(itemView);
            draweeView = itemView.findViewById(R.id.draweeView);
        }
    }

    /**
     * Replaces the contents rather than appending. Because clear runs first, passing the adapter's
     * own list would leave it empty.
     */
    public void addAll(@NotNull List<BackgroundUrl> list) {
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    public OnImageClickListener getImageClickListener() { return listener; }

    public void setImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

}
