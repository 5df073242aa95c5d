/*
 * Shows ten fixed voice rows, each with an icon whose background is an animation. Binding a row
 * hooks the icon's click so that the animation is handed to the registered listener. The adapter
 * holds no per-row data and ignores the position.
 */
package com.normerex.kiki.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normerex.kiki.R;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;

    public VoiceAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_voice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // The icon's background must be an AnimationDrawable, or this cast throws when a row is
        // bound.
        final AnimationDrawable background = (AnimationDrawable) holder.iv_voice.getBackground();

        holder.iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnItemClickListener must be called before the first click, because the
                // listener is used here without a null check.
                onItemClickListener.onItemClick(background);

            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data.
        return 10;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_voice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iv_voice = (ImageView) itemView.findViewById(R.id.iv_voice);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AnimationDrawable animationDrawable);
    }
}
