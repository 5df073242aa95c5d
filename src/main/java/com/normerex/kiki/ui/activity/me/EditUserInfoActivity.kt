/*
 * A single-field editor that uses the "title" extra as its heading and returns the trimmed input
 * as the "update" extra with RESULT_OK. Request code 4 limits the field to digits with at most 20
 * characters, and it has nothing to load in start.
 */
package com.normerex.kiki.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.view.View

import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseActivity
import com.priroria.baselibs.ext.showToast
import kotlinx.android.synthetic.main.activity_edit_user_info.*

/**
 * 个人信息
 */
class EditUserInfoActivity : KiKiBaseActivity(){
    override fun start() {
    }

    override fun initView() {
        super.initView()
        val title = intent.getStringExtra("title")
        // Any other request code, including a missing one that defaults to 0, keeps the layout's
        // own input type and length.
        if(intent.getIntExtra("request_code",0) == 4){
            et_content.inputType = InputType.TYPE_CLASS_NUMBER
            et_content.filters = arrayOf(InputFilter.LengthFilter(20))
        }
        setTitleAndBack(title,getString(R.string.complete), View.OnClickListener {
            update()
        })
    }

    private fun update(){
        val newInfo = et_content.text.toString().trim()
        // Blank input shows a toast and keeps the screen open without setting a result.
        if(newInfo.isEmpty()){
            showToast(this,getString(R.string.change_not_empty))
            return
        }
        val intent = Intent()
        intent.putExtra("update",newInfo)
        setResult(Activity.RESULT_OK,intent)
        AppManager.getAppManager().finishActivity()
    }

    override fun attachLayoutRes(): Int = R.layout.activity_edit_user_info
}
