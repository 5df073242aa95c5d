/*
 * Second-to-last registration screen: it collects a birth date from a picker and forwards the
 * registration record to GuideIconActivity. The record arrives as a JSON string in the "register"
 * extra. It is parsed into RegisterEntity, given a birthDate, and serialized again into a fresh
 * Intent under the same key, so each guide screen adds its own field to the data from the one
 * before.
 */
package com.normerex.kiki.ui.activity.login

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseActivity
import com.normerex.kiki.bean.RegisterEntity
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.interfaces.DatePickerCallback
import com.normerex.kiki.mvp.presenter.PickerPresenter
import com.normerex.kiki.utils.ZhuGeUtils

class GuideBirthdayActivity : KiKiBaseActivity() {

    override fun attachLayoutRes(): Int = R.layout.activity_guide_birthday

    /**
     * Created in start and null before that, so the safe call in selectBirthday does nothing until
     * start has run.
     */
    private var picker: PickerPresenter? = null

    override fun start() {
        picker = PickerPresenter()
        findViewById<LinearLayout>(R.id.ll_birthday).setOnClickListener {
            selectBirthday()
        }
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            onNext()
        }
    }

    override fun onResume() {
        super.onResume()
        ZhuGeUtils.inDuration(ZhuGeConstants.REGISTER_IN_EDIT_BIRTHDAY_PAGE)
    }

    override fun onPause() {
        super.onPause()
        ZhuGeUtils.outDuration(ZhuGeConstants.REGISTER_IN_EDIT_BIRTHDAY_PAGE,"")
    }

    private fun onNext(){
        ZhuGeUtils.registerBirthdayNext(this,ZhuGeConstants.REGISTER_EDIT_BIRTHDAY_NEXT)
        // The incoming extra is parsed again on every tap, so a repeated tap never carries over an
        // earlier birthDate.
        val entity = JSON.parseObject(intent.getStringExtra("register"), RegisterEntity::class.java)
        // Takes whatever text dateSuccess last wrote into tv_birthday; dateSuccess is also what
        // enables btn_next.
        entity.birthDate = findViewById<TextView>(R.id.tv_birthday).text.toString().trim()
        val intent = Intent()
        intent.putExtra("register", JSON.toJSONString(entity))
        next(GuideIconActivity::class.java, intent)
    }

    private fun selectBirthday(){
        picker?.initTimePicker(object : DatePickerCallback {
            // Left empty: a failed pick leaves the shown date and the button state as they were.
            override fun dateError() {

            }

            override fun dateSuccess(time: String) {
                findViewById<TextView>(R.id.tv_birthday).text = time
                findViewById<Button>(R.id.btn_next).isEnabled = true
            }
        }, this,"","",false)
    }
}
