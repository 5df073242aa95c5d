package com.normerex.kiki.weex.module

import android.content.Intent
import com.normerex.kiki.ui.MainActivity

internal class ToolModuleAuthenticationWithVideoCallbackClosure(private val activity: MainActivity?, private val intent: Intent) : () -> Unit {
    override fun invoke() {
        if (activity != null) {
            activity.startActivityForResult(intent, 1000)
        }
    }
}

/** The name ToolModule gives this listener. */
internal typealias AuthenticationGranted = ToolModuleAuthenticationWithVideoCallbackClosure
