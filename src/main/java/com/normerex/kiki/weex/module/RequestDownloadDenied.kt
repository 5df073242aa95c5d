/*
 * A no-argument callback that shows the storage permission tip as a toast on any BaseActivity, or
 * does nothing when the activity is null.
 */
package com.normerex.kiki.weex.module

import com.normerex.kiki.R
import com.priroria.baselibs.base.BaseActivity
import com.priroria.baselibs.ext.showToast

internal class RequestDownloadDenied(private val activity: BaseActivity?) : () -> Unit {
    override fun invoke() {
        if (activity != null) {
            activity.showToast(activity.getString(R.string.permission_store_tip))
        }
    }
}
