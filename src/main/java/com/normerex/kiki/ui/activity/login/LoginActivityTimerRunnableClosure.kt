/*
 * Moves setVerityTimer onto the UI thread from whatever thread runs this.
 */
package com.normerex.kiki.ui.activity.login

internal class LoginActivityTimerRunnableClosure(private val activity: LoginActivity) : Runnable {
    override fun run() {
        activity.runOnUiThread { activity.setVerityTimer() }
    }
}
