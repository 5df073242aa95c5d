/*
 * Collects a nickname and passes the registration record on to GuideSexActivity. The "register"
 * extra holds a RegisterEntity as JSON. The click handler parses it, sets nickName from the
 * trimmed field text, and sends it forward as a new JSON string under the same key. Page time is
 * tracked between onResume and onPause.
 */
package com.normerex.kiki.ui.activity.login

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

import com.alibaba.fastjson.JSON
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseActivity
import com.normerex.kiki.bean.RegisterEntity
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.utils.ZhuGeUtils

class GuideNickName : KiKiBaseActivity() {

    override fun attachLayoutRes(): Int = R.layout.activity_guide_nickname

    override fun start() {
        findViewById<EditText>(R.id.et_nickname).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enables btn_next only while the field holds at least one character. Input made
                // only of whitespace still enables it; the click handler then trims that text
                // before storing it.
                findViewById<Button>(R.id.btn_next).isEnabled = !TextUtils.isEmpty(s)
            }

        })
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            ZhuGeUtils.registerNickNameNext(this,ZhuGeConstants.REGISTER_EDIT_NICKNAME_NEXT)
            // Parsed again from the unchanged extra on every tap, so an earlier tap leaves nothing
            // behind.
            val entity = JSON.parseObject(intent.getStringExtra("register"), RegisterEntity::class.java)
            entity.nickName = findViewById<EditText>(R.id.et_nickname).text.toString().trim()
            val intent = Intent()
            intent.putExtra("register", JSON.toJSONString(entity))
            next(GuideSexActivity::class.java, intent)
        }

    }

    override fun onResume() {
        super.onResume()
        ZhuGeUtils.inDuration(ZhuGeConstants.REGISTER_IN_EDIT_NICKNAME_PAGE)
    }

    override fun onPause() {
        super.onPause()
        ZhuGeUtils.outDuration(ZhuGeConstants.REGISTER_IN_EDIT_NICKNAME_PAGE,"")
    }

}
