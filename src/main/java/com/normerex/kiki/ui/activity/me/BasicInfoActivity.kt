/*
 * Shows the signed-in user's stored nickname, birthday and sex, lets the birthday be changed
 * through a picker, and hands the trimmed nickname and birthday back as a RESULT_OK intent.
 * initView fills the fields from UserDataUtils and creates the picker. A birthday click writes the
 * picked text into tv_birthday, and onComplete later reads and checks that same text. The sex is
 * shown but never returned.
 */
package com.normerex.kiki.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.view.View

import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseActivity
import com.normerex.kiki.interfaces.DatePickerCallback
import com.normerex.kiki.mvp.presenter.PickerPresenter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import kotlinx.android.synthetic.main.activity_basic_info.*

class BasicInfoActivity : KiKiBaseActivity(), View.OnClickListener {
    // Stays null until initView runs, so a birthday click before that does nothing because of the
    // ?. call.
    private var picker: PickerPresenter? = null

    override fun attachLayoutRes(): Int = R.layout.activity_basic_info

    override fun initView() {
        super.initView()
        // The lambda given here with the complete label is the only route into onComplete.
        setTitleAndTxtBack(getString(R.string.title_basic_info), getString(R.string.complete), {
            onComplete()
        })
        picker = PickerPresenter()

        val userBean = UserDataUtils.getUserBean()
        tv_birthday.text = userBean.birthDate
        // Only gender 1 shows female; every other value, including 0, shows male.
        tv_sex.text = if (userBean.gender == 1) getString(R.string.female) else getString(R.string.male)
        et_nickname.setText(userBean.nickName)

        // Only the birthday row gets a listener; the nickname is edited in place.
        ll_birthday.setOnClickListener(this)
    }

    private fun onComplete() {
        // Both values are trimmed first, so whitespace-only input counts as empty. The sex is
        // never checked.
        if (et_nickname.text.toString().trim().isNotEmpty() && tv_birthday.text.toString().trim().isNotEmpty()) {
            val intent = Intent()
            // The extras "nickname" and "birthday" are the only data in the result, so their keys
            // must match whatever reads it.
            intent.putExtra("nickname", et_nickname.text.toString().trim())
            intent.putExtra("birthday", tv_birthday.text.toString().trim())
            setResult(Activity.RESULT_OK, intent)
            AppManager.getAppManager().finishActivity()
        } else {
            showToast(getString(R.string.basic_info_tips))
        }
    }

    override fun start() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_birthday -> {
                // Inside apply, this is the presenter, so the activity has to be passed as
                // this@BasicInfoActivity.
                picker?.apply {
                    initTimePicker(object : DatePickerCallback {
                        // The picked string replaces the birthday text as it is. dateError leaves
                        // the earlier text unchanged.
                        override fun dateSuccess(city: String) {
                            tv_birthday.text = city
                        }

                        override fun dateError() {

                        }
                    }, this@BasicInfoActivity, getString(R.string.birthday), "", false)
                }
            }
        }
    }
}
