package com.normerex.kiki.weex.module

import com.normerex.kiki.R
import com.priroria.baselibs.base.BaseActivity
import com.priroria.baselibs.ext.showToast

internal class ToolModuleRequestDownloadApkClosure2(private val activity: BaseActivity?) : () -> Unit {
    override fun invoke() {
        if (activity != null) {
            activity.showToast(activity.getString(R.string.permission_store_tip))
        }
    }
}

/** The name ToolModule gives this listener. */
internal typealias RequestDownloadDenied = ToolModuleRequestDownloadApkClosure2
