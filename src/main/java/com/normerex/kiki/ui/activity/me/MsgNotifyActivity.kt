/*
 * Settings screen for new-message notifications: one master toggle and three toggles for audio,
 * vibration and float. Each value is loaded from shared preferences under its own key, defaulting
 * to false, and each change is written straight back. When the master is off, the three switches
 * show unchecked, but their stored flags are kept and shown again once the master is turned on.
 */
package com.normerex.kiki.ui.activity.me

import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseActivity
import com.normerex.kiki.utils.SharedPreferenceUtil

import kotlinx.android.synthetic.main.activity_msg_notify.*

class MsgNotifyActivity : KiKiBaseActivity() {

    // These fields are the source of truth; the switches' checked state only mirrors them, since
    // switches are blanked while the master is off.
    private var imNotifyStatus = false
    private var audioStatus = false
    private var shakeStatus = false
    private var floatStatus = false

    override fun initView() {
        super.initView()
        val str = getString(R.string.new_msg_notify)
        setTitleAndBack(str)

        // The cast works because the stored and default values are Boolean.
        imNotifyStatus = SharedPreferenceUtil.get(this@MsgNotifyActivity, "im_notify", false) as Boolean
        audioStatus = SharedPreferenceUtil.get(this@MsgNotifyActivity, "audio", false) as Boolean
        shakeStatus = SharedPreferenceUtil.get(this@MsgNotifyActivity, "shake", false) as Boolean
        floatStatus = SharedPreferenceUtil.get(this@MsgNotifyActivity, "float", false) as Boolean

        // The same display rule as notifySwitch: sub-switches show their saved state only when the
        // master is on.
        if (imNotifyStatus){
            tv_notify.text = getString(R.string.open_notify)
            switch_shake.isChecked = shakeStatus
            switch_audio.isChecked = audioStatus
            switch_float.isChecked = floatStatus
        }else{
            tv_notify.text = getString(R.string.close_notify)
            switch_shake.isChecked = false
            switch_audio.isChecked = false
            switch_float.isChecked = false
        }

        ll_msg_notify.setOnClickListener {
            notifySwitch()
        }

        switch_audio.setOnClickListener {
            audioSwitch()
        }

        switch_shake.setOnClickListener {
            shakeSwitch()
        }

        switch_float.setOnClickListener {
            floatSwitch()
        }
    }

    // Flips the master state, shows or blanks the sub-switches, and enables them only while it is
    // on. Only the master key is saved here, so the audio, shake and float values stay unchanged.
    private fun notifySwitch() {
        imNotifyStatus = !imNotifyStatus
        if (imNotifyStatus) {
            tv_notify.text = getString(R.string.open_notify)
            switch_audio.isChecked = audioStatus
            switch_float.isChecked = floatStatus
            switch_shake.isChecked = shakeStatus
        } else {
            tv_notify.text = getString(R.string.close_notify)
            switch_audio.isChecked = false
            switch_float.isChecked = false
            switch_shake.isChecked = false
        }

        switch_shake.isEnabled = imNotifyStatus
        switch_audio.isEnabled = imNotifyStatus
        switch_float.isEnabled = imNotifyStatus

        SharedPreferenceUtil.put(this, "im_notify", imNotifyStatus)
    }

    private fun floatSwitch() {
        // Each sub-toggle flips its own field, sets the switch from that field rather than from
        // the tap, and saves the value under its key.
        floatStatus = !floatStatus
        switch_float.isChecked = floatStatus
        SharedPreferenceUtil.put(this, "float", floatStatus)
    }

    private fun shakeSwitch() {
        shakeStatus = !shakeStatus
        switch_shake.isChecked = shakeStatus
        SharedPreferenceUtil.put(this, "shake", shakeStatus)
    }

    private fun audioSwitch() {
        audioStatus = !audioStatus
        switch_audio.isChecked = audioStatus
        SharedPreferenceUtil.put(this, "audio", audioStatus)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_msg_notify
    }

    override fun start() {

    }
}
