/*
 * Collects a choice of gender between two options and forwards the registration record to
 * GuideBirthdayActivity. The two option rows work like a radio pair: each click sets gender, shows
 * only its own check mark and enables btn_next. toNext copies gender into the RegisterEntity
 * parsed from the "register" extra and passes it on, serialized again.
 */
package com.normerex.kiki.ui.activity.login

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import com.alibaba.fastjson.JSON
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseActivity
import com.normerex.kiki.bean.RegisterEntity
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.utils.ZhuGeUtils

class GuideSexActivity : KiKiBaseActivity() {

    override fun attachLayoutRes(): Int = R.layout.activity_guide_sex

    override fun start() {

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            toNext()
        }

        findViewById<RelativeLayout>(R.id.rl_boy).setOnClickListener {
            // rl_boy maps to 0 and rl_girl to 1. The other row's check mark is hidden, so only one
            // mark shows at a time.
            gender = 0
            findViewById<ImageView>(R.id.iv_checked_boy).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_checked_girl).visibility = View.GONE
            findViewById<Button>(R.id.btn_next).isEnabled = true
        }

        findViewById<RelativeLayout>(R.id.rl_girl).setOnClickListener {
            gender = 1
            findViewById<ImageView>(R.id.iv_checked_boy).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_checked_girl).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_next).isEnabled = true
        }

    }

    override fun onResume() {
        super.onResume()
        ZhuGeUtils.inDuration(ZhuGeConstants.REGISTER_IN_EDIT_SEX_PAGE)
    }

    override fun onPause() {
        super.onPause()
        ZhuGeUtils.outDuration(ZhuGeConstants.REGISTER_IN_EDIT_SEX_PAGE,"")
    }

    /**
     * -1 until a row is clicked; toNext copies whatever value it holds when btn_next is pressed.
     */
    private var gender = -1

    private fun toNext(){
        ZhuGeUtils.registerSexNext(this,ZhuGeConstants.REGISTER_EDIT_SEX_NEXT)
        val entity = JSON.parseObject(intent.getStringExtra("register"), RegisterEntity::class.java)
        entity.gender = gender
        val intent = Intent()
        intent.putExtra("register", JSON.toJSONString(entity))
        next(GuideBirthdayActivity::class.java, intent)
    }
}
