/*
 * Feeds a youth-banner carousel with BannerEntity images. onCreateHolder builds each page as a
 * full-size SimpleDraweeView in code, with no XML layout, and onBindView rounds its corners and
 * loads the entity's path appended to a fixed upload host. The constructor's list is kept in datas
 * so that addAll can append later entries and refresh the carousel.
 */
package com.normerex.kiki.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.normerex.kiki.bean.BannerEntity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ActiveBannerAdapter extends BannerAdapter<BannerEntity, ActiveBannerAdapter.Item> {

    private Context context;
    private List<BannerEntity> datas;

    public ActiveBannerAdapter(Context context, List<BannerEntity> bannerEntityList) {
        super(bannerEntityList);
        this.context = context;
        datas = bannerEntityList;
    }

    @Override
    public Item onCreateHolder(ViewGroup parent, int viewType) {
        // The view is the holder's root, and Item casts itemView back to SimpleDraweeView, so a
        // different root type here would throw ClassCastException.
        SimpleDraweeView itemBanner = new SimpleDraweeView(context);
        itemBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Item(itemBanner);
    }

    @Override
    public void onBindView(Item holder, BannerEntity data, int position, int size) {
        // A new hierarchy is built on every bind, so recycled pages get their rounding reset; the
        // radius of 20 is in pixels, not dp.
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(20);
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy hierarchy = hierarchyBuilder.build();
        hierarchy.setRoundingParams(roundingParams);
        holder.imageView.setHierarchy(hierarchy);
        holder.imageView.setImageURI("http://upload.example/" + data.getUrl());
    }

    public class Item extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;

        public Item(@NonNull View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView;
        }
    }

    /**
     * Appends rather than replaces, keeps duplicates, and then redraws every page.
     */
    public void addAll(@NotNull List<BannerEntity> activeList) {
        datas.addAll(activeList);
        this.notifyDataSetChanged();
    }

}
