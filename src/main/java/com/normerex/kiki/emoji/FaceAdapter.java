/*
 * Feeds one page of ChatEmoji items to a grid and draws each cell as an image from the item's
 * resource id. The position doubles as the item id.
 */
package com.normerex.kiki.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 表情面板一页的表情格子
 */
public class FaceAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChatEmoji> data;

    public FaceAdapter(Context context, List<ChatEmoji> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when it is an ImageView and sets the size and image every time,
        // so recycled cells never keep old content. Cells are 32 dp square, for example 64 px at
        // density 2.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setImageResource(data.get(position).getId());
        return view;
    }
}
