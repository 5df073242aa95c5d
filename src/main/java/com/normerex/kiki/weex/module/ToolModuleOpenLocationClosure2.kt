package com.normerex.kiki.weex.module

import com.normerex.kiki.R
import com.normerex.kiki.ui.MainActivity
import com.priroria.baselibs.ext.showToast

internal class ToolModuleOpenLocationClosure2(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.showToast(activity.getString(R.string.permission_location_tip))
    }
}

/** The name ToolModule gives this listener. */
internal typealias OpenLocationDenied = ToolModuleOpenLocationClosure2
