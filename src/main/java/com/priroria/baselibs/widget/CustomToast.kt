/*
 * Shows content as a short toast, and does nothing when context is null.
 */
package com.priroria.baselibs.widget

import android.content.Context
import android.widget.Toast

class CustomToast(private val context: Context?, private val content: String) {
    fun show() {
        context ?: return
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
    }
}
