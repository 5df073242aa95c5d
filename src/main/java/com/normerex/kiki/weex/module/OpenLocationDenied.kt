/*
 * A no-argument callback that shows the location permission tip as a toast on the given activity,
 * which cannot be null here.
 */
package com.normerex.kiki.weex.module

import com.normerex.kiki.R
import com.normerex.kiki.ui.MainActivity
import com.priroria.baselibs.ext.showToast

internal class OpenLocationDenied(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.showToast(activity.getString(R.string.permission_location_tip))
    }
}
