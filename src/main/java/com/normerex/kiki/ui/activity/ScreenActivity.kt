/*
 * Loads the filter into its controls in start and writes them back in submit, which the title's
 * confirm button calls. Leaving without confirming sets no result, so the caller gets
 * RESULT_CANCELED.
 */
package com.normerex.kiki.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseActivity

/**
 * 筛选：reads the current filter ("valueDic": city, gender, min, max, realSw, vipSw) and hands the chosen one back
 * with RESULT_OK under the same key (request code 1001, from HomePageFragment and ToolModule.choiceWithValueDic).
 */
class ScreenActivity : KiKiBaseActivity() {

    /**
     * Each getter looks its view up on every access instead of caching it.
     */
    private val genderGroup: RadioGroup get() = findViewById(R.id.rg_gender)
    private val etMin: EditText get() = findViewById(R.id.et_min_age)
    private val etMax: EditText get() = findViewById(R.id.et_max_age)
    private val etCity: EditText get() = findViewById(R.id.et_city)
    private val swReal: CompoundButton get() = findViewById(R.id.sw_real)
    private val swVip: CompoundButton get() = findViewById(R.id.sw_vip)

    override fun attachLayoutRes(): Int = R.layout.activity_screen

    override fun start() {
        setTitleAndBack(getString(R.string.screen_title), getString(R.string.screen_sure), View.OnClickListener { submit() })
        val dic = intent.getStringExtra("valueDic")?.let { JSON.parseObject(it) } ?: JSONObject()
        // "0" and "1" select a gender. Anything else, including the "-1" that submit writes,
        // selects all, so a returned filter round-trips unchanged.
        genderGroup.check(
            when (dic.getString("gender")) {
                "0" -> R.id.rb_male
                "1" -> R.id.rb_female
                else -> R.id.rb_all
            }
        )
        // Missing age bounds default to 18 and 41.
        etMin.setText(dic.getString("min") ?: "18")
        etMax.setText(dic.getString("max") ?: "41")
        val city = dic.getString("city")
        // "不限" is shown as an empty field, and submit turns an empty field back into "不限".
        etCity.setText(if (city == null || city == "不限") "" else city)
        // A missing switch value reads as false.
        swReal.isChecked = dic.getBooleanValue("realSw")
        swVip.isChecked = dic.getBooleanValue("vipSw")
    }

    private fun submit() {
        val dic = JSONObject()
        dic["gender"] = when (genderGroup.checkedRadioButtonId) {
            R.id.rb_male -> "0"
            R.id.rb_female -> "1"
            else -> "-1"
        }
        // The ages go back as trimmed strings with no range check, so an empty field returns an
        // empty string.
        dic["min"] = etMin.text.toString().trim()
        dic["max"] = etMax.text.toString().trim()
        dic["city"] = etCity.text.toString().trim().ifEmpty { "不限" }
        dic["realSw"] = swReal.isChecked
        dic["vipSw"] = swVip.isChecked
        setResult(Activity.RESULT_OK, Intent().putExtra("valueDic", dic.toJSONString()))
        finish()
    }
}
