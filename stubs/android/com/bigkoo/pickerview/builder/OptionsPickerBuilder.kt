// Stand-in for the Android-PickerView fork's OptionsPickerBuilder (com.bigkoo.pickerview.builder)
package com.bigkoo.pickerview.builder

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {
    private var showOther = false
    private var title = ""
    private var dividerColor = Color.LTGRAY
    private var textColorCenter = Color.BLACK
    private var textSize = 18
    private var selected = 0

    /** Adds the "any" (不限) button, answered by otherSelect(). */
    fun isShowOther(showOther: Boolean) = apply { this.showOther = showOther }

    fun setTitleText(title: String) = apply { this.title = title }

    fun setDividerColor(color: Int) = apply { dividerColor = color }

    fun setTextColorCenter(color: Int) = apply { textColorCenter = color }

    /** In sp. */
    fun setContentTextSize(size: Int) = apply { textSize = size }

    /** The first column's option shown at first. */
    fun setSelectOptions(option1: Int) = apply { selected = option1 }

    // Both call shapes are used: build() and build<Any>()
    fun build(): OptionsPickerView<Any> = build<Any>()

    @JvmName("buildTyped")
    fun <T> build(): OptionsPickerView<T> =
        OptionsPickerView(context, listener, title, dividerColor, textColorCenter, textSize, selected, showOther)
}
