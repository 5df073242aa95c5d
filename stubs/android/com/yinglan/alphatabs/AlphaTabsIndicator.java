// Stand-in for AlphaTabs' AlphaTabsIndicator (com.yinglan.alphatabs): a row of tabs (its children) bound to a ViewPager
package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class AlphaTabsIndicator extends LinearLayout {

    private ViewPager viewPager;
    private OnTabChangedListner listener;
    private int current = -1;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A click on the i-th child shows page i; a page change selects its tab. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Here the selection switches at once when a page is selected, while the AlphaTabs
        // indicator also fades the icons of the two tabs as the pager scrolls.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> setTabCurrenItem(index));
        }
    }

    public void setOnTabChangedListner(OnTabChangedListner listener) {
        this.listener = listener;
    }

    public void setTabCurrenItem(int index) {
        select(index);
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (index != current) {
            current = index;
            if (listener != null) {
                listener.onTabChanged(index);
            }
        }
    }
}
