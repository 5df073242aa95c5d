/*
 * Handles the binding to the floating audio window service: on connect the binder is cast to its
 * AudioBinder type, and on disconnect nothing happens.
 */
package com.normerex.kiki.ui.activity.audiochat

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.normerex.kiki.service.FloatAudioWindowService

class AudioChatActivityAudioServiceConnectionClosure internal constructor() : ServiceConnection {
    /**
     * A null binder, or one of another type, makes the cast throw.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        (service as FloatAudioWindowService.AudioBinder).service
    }

    override fun onServiceDisconnected(name: ComponentName?) {

    }
}
