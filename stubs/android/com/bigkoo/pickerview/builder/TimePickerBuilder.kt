// Stand-in for the Android-PickerView fork's TimePickerBuilder (com.bigkoo.pickerview.builder)
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    private var showOther = false
    private var start: Calendar? = null
    private var end: Calendar? = null
    private var date: Calendar = Calendar.getInstance()
    private var changeListener: OnTimeSelectChangeListener? = null
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var dialog = false
    private var title = ""

    /** Adds the "any" (不限) button, answered by otherSelect(). */
    fun isShowOther(showOther: Boolean) = apply { this.showOther = showOther }

    fun setRangDate(startDate: Calendar, endDate: Calendar) = apply {
        start = startDate
        end = endDate
    }

    fun setDate(date: Calendar) = apply { this.date = date }

    fun setTimeSelectChangeListener(listener: OnTimeSelectChangeListener) = apply { changeListener = listener }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    fun setType(type: BooleanArray) = apply { this.type = type }

    /** true: a centred dialog (callers may move it); false: at the bottom of the screen. */
    fun isDialog(dialog: Boolean) = apply { this.dialog = dialog }

    fun setTitleText(title: String) = apply { this.title = title }

    fun build() = TimePickerView(context, listener, changeListener, type, date, start, end, title, dialog, showOther)
}
