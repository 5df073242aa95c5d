// Stand-in for the two Anko view properties the app uses (org.jetbrains.anko)
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }
