/*
 * Lets the user switch paid unlocking of their photos on or off and set its diamond price. start
 * asks the presenter for the current setting, and queryUnLockPhotoSuccess fills the switch, seek
 * bar and labels from the reply. After that, the switch and the add and minus buttons change the
 * local type and price fields. The toolbar's complete action sends those fields through
 * updateUnLockPrice. Success hands off to AppManager and failures appear as a toast.
 */
package com.normerex.kiki.ui.activity.me

import android.view.View

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.mvp.contract.PhotoLockContract
import com.normerex.kiki.mvp.presenter.PhotoLockPresenter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import kotlinx.android.synthetic.main.activity_photo_lock.*

class PhotoLockActivity : KiKiBaseMvpActivity<PhotoLockContract.View, PhotoLockContract.Presenter>(),
                PhotoLockContract.View,
                View.OnClickListener {
        override fun getCreatePresenter(): PhotoLockContract.Presenter {
                return PhotoLockPresenter()
        }

        // 1 means paid unlocking is on and 0 means it is off; onComplete sends this value as is.
        private var type: Int = 0
        // Holds ten times the seek bar progress, which is the diamond count on screen; for
        // example, progress 150 gives a price of 1500.
        private var price:Int = 0

        override fun start() {
                queryUnlockPhoto()
        }

        override fun attachLayoutRes(): Int {
                return R.layout.activity_photo_lock
        }

        override fun initView() {
                super.initView()
                // The complete text on the title bar is the only place that saves the setting,
                // through onComplete.
                setTitleAndTxtBack(
                        getString(R.string.setting_price), getString(R.string.complete), View.OnClickListener { onComplete() })

                // The seek bar is changed only through the add and minus buttons
                seekbar.setOnTouchListener { v, event -> return@setOnTouchListener true }

                switch_photo.setOnClickListener { switchLockPhoto() }
                btn_minus.setOnClickListener(this)
                btn_add.setOnClickListener(this)
        }

        private fun queryUnlockPhoto() {
                val jsonObject = JSONObject()
                jsonObject["userId"] = UserDataUtils.getUserBean().userId
                getMPresenter()?.queryUnlockPhoto(jsonObject)
        }

        private fun onComplete() {
                val jsonObject = JSONObject()
                jsonObject["userId"] = UserDataUtils.getUserBean().userId
                jsonObject["type"] = type
                // diamondsNum goes into the request only when unlocking is on, so turning it off
                // sends just the user id and type.
                if(type == 1){
                        jsonObject["diamondsNum"] = price
                }
                getMPresenter()?.updateUnLockPrice(jsonObject)
        }

        override fun queryUnLockPhotoSuccess(jsonObject: JSONObject) {
                // Any type other than 1 from the reply is handled as off in the else branch.
                type = jsonObject.getIntValue("type")
                if (type == 1) {
                        switch_photo.isChecked = true
                        // The reply's diamondsNum is divided by ten for the labels and seek bar,
                        // so 1500 shows 150, while price keeps the raw 1500.
                        tv_unlock_price.text = "${jsonObject.getIntValue("diamondsNum") / 10}钻解锁"
                        tv_unlock_price.visibility = View.VISIBLE
                        seekbar.progress = jsonObject.getIntValue("diamondsNum") / 10
                        tv_diamond.text = "${jsonObject.getIntValue("diamondsNum") / 10}钻解锁"
                        price = jsonObject.getIntValue("diamondsNum")
                } else {
                        // When off, the seek bar and labels fall back to 50, and price becomes
                        // 500, so switching on and completing without other changes sends 500.
                        switch_photo.isChecked = false
                        tv_unlock_price.visibility = View.GONE
                        tv_diamond.text = "50钻解锁"
                        seekbar.progress = 50
                        tv_unlock_price.text = "50钻解锁"
                        price = seekbar.progress*10
                }
        }

        private fun switchLockPhoto() {
                // Reads the switch's checked state to choose the mode; turning it off disables the
                // step buttons, and touch on the seek bar is already blocked in initView.
                if (switch_photo.isChecked) {
                        type = 1
                        tv_unlock_price.visibility = View.VISIBLE
                        tv_diamond.visibility = View.VISIBLE
                        btn_add.isEnabled = true
                        btn_minus.isEnabled = true
                } else {
                        type = 0
                        tv_unlock_price.visibility = View.GONE
                        tv_diamond.visibility = View.INVISIBLE
                        btn_add.isEnabled = false
                        btn_minus.isEnabled = false
                }
        }

        override fun onFailed(message: String) {
                showToast(message)
        }

        override fun updateUnlockSuccess() {
                AppManager.getAppManager().finishActivity()
        }

        override fun onClick(v: View?) {
                when (v?.id) {
                        R.id.btn_minus -> {
                                // Steps down by 50 only when progress is from 51 to 500, so from
                                // 100 it goes to 50 and at 50 nothing happens.
                                if (seekbar.progress in 51..500) {
                                        seekbar.progress = seekbar.progress - 50
                                        tv_unlock_price.text = "${seekbar.progress}钻解锁"
                                        tv_diamond.text = "${seekbar.progress}钻解锁"
                                        price = seekbar.progress*10
                                }
                        }
                        R.id.btn_add -> {
                                // Steps up by 50 only when progress is from 50 to 499, so 450
                                // becomes 500 and at 500 nothing happens.
                                if (seekbar.progress in 50..499) {
                                        seekbar.progress = seekbar.progress + 50
                                        tv_unlock_price.text = "${seekbar.progress}钻解锁"
                                        tv_diamond.text = "${seekbar.progress}钻解锁"
                                        price = seekbar.progress*10
                                }
                        }
                }
        }
}
