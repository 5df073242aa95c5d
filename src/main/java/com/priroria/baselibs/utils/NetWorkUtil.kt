/*
 * Reports connected only when an active network exists and says it is connected; it needs
 * BaseApp.instance to be set.
 */
package com.priroria.baselibs.utils

import android.content.Context
import android.net.ConnectivityManager
import com.priroria.baselibs.app.BaseApp

object NetWorkUtil {
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
