/*
 * Callbacks for a lock control's buttons; add and minus receive the SeekBar and a TextView, sure
 * only the SeekBar.
 */
package com.normerex.kiki.interfaces

import android.widget.SeekBar
import android.widget.TextView

interface PhotoLockListener {
    fun onSureClick(view: SeekBar)
    fun onCancelClick()
    fun onAddClick(view: SeekBar, textView: TextView)
    fun onMinusClick(view: SeekBar, textView: TextView)
}
