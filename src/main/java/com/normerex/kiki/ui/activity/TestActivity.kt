/*
 * Swaps the places of two overlapping RelativeLayout panels each time the panel with id min is
 * tapped. start captures both panels' original layout params once. The click handler then assigns
 * copies of them crosswise or back, as isMin says, raises the panel now in the min slot and
 * requests a new layout.
 */
package com.normerex.kiki.ui.activity

import android.widget.RelativeLayout
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseActivity

class TestActivity : KiKiBaseActivity() {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_test
    }


    /**
     * False while each panel holds its own original params; flips after every tap.
     */
    private var isMin:Boolean = false

    override fun start() {




        val min = findViewById<RelativeLayout>(R.id.min)
        val minLp = min.layoutParams as RelativeLayout.LayoutParams

        val max = findViewById<RelativeLayout>(R.id.max)
        val maxLp = max.layoutParams as RelativeLayout.LayoutParams

        findViewById<RelativeLayout>(R.id.min).setOnClickListener {

            if (isMin){
                // Fresh copies keep the captured params from being attached to a view, so the
                // originals stay unchanged across swaps.
                findViewById<RelativeLayout>(R.id.min).layoutParams = RelativeLayout.LayoutParams(minLp)
                findViewById<RelativeLayout>(R.id.max).layoutParams = RelativeLayout.LayoutParams(maxLp)
                findViewById<RelativeLayout>(R.id.min).bringToFront()
            }else{
                findViewById<RelativeLayout>(R.id.min).layoutParams = RelativeLayout.LayoutParams(maxLp)
                findViewById<RelativeLayout>(R.id.max).layoutParams = RelativeLayout.LayoutParams(minLp)
                findViewById<RelativeLayout>(R.id.max).bringToFront()
            }
            isMin = !isMin

            findViewById<RelativeLayout>(R.id.min).parent.requestLayout()
            findViewById<RelativeLayout>(R.id.max).parent.requestLayout()
        }
    }


}
