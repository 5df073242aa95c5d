/*
 * When invoked, starts the held intent for a result with request code 1000, or does nothing
 * without an activity.
 */
package com.normerex.kiki.weex.module

import android.content.Intent
import com.normerex.kiki.ui.MainActivity

internal class AuthenticationGranted(private val activity: MainActivity?, private val intent: Intent) : () -> Unit {
    override fun invoke() {
        if (activity != null) {
            activity.startActivityForResult(intent, 1000)
        }
    }
}
