/*
 * A no-argument callback that acts only when PermissionUtils reports GPS as off: it starts
 * location in the activity and opens the system location settings.
 */
package com.normerex.kiki.weex.module

import android.content.Intent
import android.provider.Settings
import com.normerex.kiki.ui.MainActivity
import com.normerex.kiki.utils.PermissionUtils

internal class OpenLocationGranted(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        if (!PermissionUtils.isOpenGps()) {
            activity.startLocation()
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // Request code 0 lets the activity receive the return from settings in
            // onActivityResult.
            activity.startActivityForResult(intent, 0)
        }
    }
}
