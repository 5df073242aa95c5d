// Stand-in for Awen's PhotoPagerConfig (com.awen.photo.photopick.controller): build() opens a full-screen pager of the big images
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoPagerConfig {

    public static class Builder {
        private final Activity activity;
        private ArrayList<String> urls = new ArrayList<>();
        private int position;
        private boolean openDownAnimate = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> urls) {
            this.urls = urls;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        /** Whether a tap closes the viewer by moving the image down. */
        public Builder setOpenDownAnimate(boolean openDownAnimate) {
            this.openDownAnimate = openDownAnimate;
            return this;
        }

        /** Shows the images, starting at the position; a tap on an image closes the viewer. */
        public PhotoPagerConfig build() {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ViewPager pager = new ViewPager(activity);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return urls.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int index) {
                    ImageView image = new ImageView(activity);
                    Glide.with(activity).load(urls.get(index)).into(image);
                    image.setOnClickListener(v -> {
                        if (openDownAnimate) {
                            v.animate().translationY(v.getHeight()).alpha(0).withEndAction(dialog::dismiss);
                        } else {
                            dialog.dismiss();
                        }
                    });
                    container.addView(image);
                    return image;
                }

                @Override
                public void destroyItem(ViewGroup container, int index, Object object) {
                    container.removeView((View) object);
                }
            });
            pager.setCurrentItem(position);
            dialog.setContentView(pager);
            dialog.show();
            return new PhotoPagerConfig();
        }
    }
}
