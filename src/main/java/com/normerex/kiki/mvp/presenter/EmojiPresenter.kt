/*
 * Builds a paged emoji keyboard in a ViewPager: one seven-column grid per emoji list, with a blank
 * page at each end, plus a row of page-indicator dots. init must run first, since it stores the
 * context, pager and listener the private builders use, and it calls them in the order pages,
 * dots, pager adapter. A tap on a grid item goes to EmojiView either as a delete request or as a
 * SpannableString for the chosen emoji. The page listener keeps the current index and the dots in
 * step and moves the pager off the blank end pages.
 */
package com.normerex.kiki.mvp.presenter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.normerex.kiki.R
import com.normerex.kiki.emoji.ChatEmoji
import com.normerex.kiki.emoji.FaceAdapter
import com.normerex.kiki.emoji.FaceConversionUtil
import com.normerex.kiki.emoji.ViewPagerAdapter
import com.normerex.kiki.interfaces.EmojiView

class EmojiPresenter {
    /**
     * One inner list per grid page; its size decides how many pages exist.
     */
    private var emojis: List<List<ChatEmoji>>? = null
    /**
     * Index into faceAdapters of the visible grid, equal to pager position minus one because of
     * the leading blank page.
     */
    private var current = 0
    private var faceAdapters: MutableList<FaceAdapter>? = null
    private var faceContains: ViewPager? = null
    private var faceImage: LinearLayout? = null
    /**
     * Pages in order: blank, one GridView per emoji list, blank; with 3 lists that is 5 pages,
     * positions 0 to 4.
     */
    private var pageViews: ArrayList<View>? = null
    private var pointViews: ArrayList<ImageView>? = null
    private var context: Context? = null
    private var emojiView: EmojiView? = null

    fun init(context: Context, viewPager: ViewPager, emojiView: EmojiView) {
        this.context = context
        this.faceContains = viewPager
        this.emojiView = emojiView
        // The lists must be loaded before initViewPager, which sizes its loop on them.
        emojis = FaceConversionUtil.getInstace().emojiLists
        initViewPager()
        initPoint()
        fillData()
    }

    private fun initViewPager() {
        pageViews = ArrayList()
        var nullView = View(context)
        nullView.setBackgroundColor(Color.TRANSPARENT)
        // The leading blank page shifts every grid to position i + 1.
        pageViews!!.add(nullView)
        faceAdapters = ArrayList()
        for (i in 0 until emojis!!.size) {
            val view = GridView(context)
            val adapter = FaceAdapter(context, emojis?.get(i))
            view.adapter = adapter
            faceAdapters!!.add(adapter)
            view.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Looks the emoji up in the adapter at current, not in the grid that fired the
                    // click, so this relies on current matching the visible page.
                    val emoji = faceAdapters!![current].getItem(position) as ChatEmoji
                    // The delete icon sits in the emoji lists as an ordinary item and is
                    // recognised by its drawable id.
                    if (emoji.id == R.drawable.face_del_ico_dafeult) {
                        emojiView?.emojiDelete()
                        return
                    }
                    if (emoji.character != null) {
                        if (emoji.character.isNotEmpty()) {
                            val content: SpannableString = FaceConversionUtil.getInstace()
                                .addFace(context, emoji.id, emoji.character)
                            emojiView?.emojiPitch(content)
                        }
                    }
                }
            }
            view.numColumns = 7
            view.setBackgroundColor(Color.TRANSPARENT)
            view.horizontalSpacing = 1
            view.verticalSpacing = 1
            view.stretchMode = GridView.STRETCH_COLUMN_WIDTH
            view.cacheColorHint = 0
            view.setPadding(5, 0, 5, 0)
            view.selector = ColorDrawable(Color.TRANSPARENT)
            view.layoutParams =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            view.gravity = Gravity.CENTER
            pageViews!!.add(view)
        }
        nullView = View(context)
        nullView.setBackgroundColor(Color.TRANSPARENT)
        pageViews!!.add(nullView)
    }

    private fun initPoint() {
        pointViews = ArrayList()
        // Dots are made for every page, blank ones included, so pointViews lines up index for
        // index with pageViews.
        for (i in pageViews!!.indices) {
            val imageView = ImageView(context)
            imageView.setBackgroundResource(R.drawable.d1)
            val margin = LinearLayout.LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            margin.leftMargin = 10
            margin.rightMargin = 10
            margin.width = 8
            margin.height = 8
            faceImage?.addView(imageView, margin)
            // Blank end pages get hidden dots; dot 1, the first grid, starts highlighted to match
            // the pager starting on page 1.
            if (i == 0 || i == pageViews!!.size - 1) {
                imageView.visibility = View.GONE
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2)
            }
            pointViews?.add(imageView)
        }
    }

    private fun fillData() {
        val vpAdapter = ViewPagerAdapter(pageViews)
        faceContains?.adapter = vpAdapter
        // Start on the first grid rather than the leading blank page, with current at faceAdapters
        // index 0.
        faceContains?.currentItem = 1
        current = 0
        faceContains?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // 当滑动状态改变时调用
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            // 当前页面被滑动时调用
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            // 当新的页面被选中时调用
            override fun onPageSelected(arg0: Int) {
                // 设置底部小点选中状态
                current = arg0 - 1
                // With 3 emoji lists, pages run 0 to 4 and pointViews.size - 1 is 4; landing on 4
                // sets current to 3 and moves back to page 3, the last grid, lighting its dot;
                // landing on 0 moves forward to page 1.
                drawPoint(arg0)
                if (arg0 == pointViews!!.size - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        faceContains?.currentItem = arg0 + 1
                        pointViews?.get(1)?.setBackgroundResource(R.drawable.d2)
                    } else {
                        faceContains?.currentItem = current
                        pointViews!![current].setBackgroundResource(R.drawable.d2)
                    }
                }
            }
        })
    }

    /**
     * Highlights only the dot at index and resets the others; the loop starts at 1, so dot 0,
     * whose page's dot stays hidden, is never redrawn.
     */
    fun drawPoint(index: Int) {
        for (i in 1 until pointViews!!.size) {
            if (index == i) {
                pointViews!![i].setBackgroundResource(R.drawable.d2)
            } else {
                pointViews!![i].setBackgroundResource(R.drawable.d1)
            }
        }
    }
}
