/*
 * Static helpers that report on the app and the device: version code and name, app label, channel
 * meta-data, signature MD5, memory figures, SDK level, a device id and the current process name.
 * Everything lives in the companion object, and the private constructor's init block throws, so
 * the class is never instantiated. Most lookups catch their expected failure and return a fallback
 * instead, such as -1, null or an empty string.
 */
package com.priroria.baselibs.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.priroria.baselibs.ext.loge
import java.security.MessageDigest

class AppUtils private constructor() {
    /**
     * Throws on any construction, reflective construction included, so only the companion members
     * are usable.
     */
    init {
        throw Error("Do not need instantiate!")
    }

    companion object {
        private val TAG = "AppUtils"
        private val DEBUG = true

        /**
         * Returns -1 when the app's own package cannot be found.
         */
        fun getVerCode(context: Context): Int {
            var verCode = -1
            try {
                val packName = context.packageName
                verCode = context.packageManager.getPackageInfo(packName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return verCode
        }

        /**
         * Resolves the label through its resource id, so an exception in either the lookup or
         * getString leaves the result null.
         */
        fun getAppName(context: Context): String? {
            var appName: String? = null
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val labelRes = packageInfo.applicationInfo.labelRes
                appName = context.resources.getString(labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return appName
        }

        /**
         * Reads a string meta-data entry from the application's manifest entry; a missing
         * meta-data bundle, a missing key or a failed lookup all end as an empty string.
         */
        fun getChannel(context: Context): String {
            var appChannel = ""
            try {
                val appInfo = context.packageManager
                    .getApplicationInfo(context.packageName,
                            PackageManager.GET_META_DATA)
                val channel = appInfo.metaData?.getString("UMENG_CHANNEL")

                appChannel = channel ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            if (appChannel == null || appChannel.length == 0) {
                // An empty channel is replaced by this fixed default, so the method never returns
                // an empty string.
                appChannel = "244"
            }
            return appChannel
        }

        fun getMaxMemory(): Long {
            // maxMemory is in bytes, so the result is in KB; for example, 268435456 bytes gives
            // 262144.
            return Runtime.getRuntime().maxMemory() / 1024
        }

        /**
         * Returns an empty string when the package lookup fails.
         */
        fun getVerName(context: Context): String {
            var verName = ""
            try {
                val packName = context.packageName
                verName = context.packageManager.getPackageInfo(packName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return verName
        }



        /**
         * Hashes only the first signature of the named package; a package that is not installed
         * gives null.
         */
        fun getSign(context: Context, pkgName: String): String? {
            var appSign: String? = null
            try {
                val packageInfo = context.packageManager.getPackageInfo(pkgName,
                        PackageManager.GET_SIGNATURES)
                val data = packageInfo.signatures[0].toByteArray()
                appSign = hexDigest(data)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return appSign
        }

        // MD5 of the given bytes as a lowercase hex string
        private fun hexDigest(paramArrayOfByte: ByteArray): String {
            val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
            try {
                val localMessageDigest = MessageDigest.getInstance("MD5")
                localMessageDigest.update(paramArrayOfByte)
                val arrayOfByte = localMessageDigest.digest()
                val arrayOfChar = CharArray(32)
                var i = 0
                var j = 0
                // Turns 16 digest bytes into 32 characters, high nibble first. Masking after ushr
                // drops the sign extension. For example, byte -1 gives k = -1, (k ushr 4) and 0xF
                // = 15, and k and 0xF = 15, so it writes "ff".
                while (i < 16) {
                    val k = arrayOfByte[i].toInt()
                    arrayOfChar[j++] = hexDigits[k ushr 4 and 0xF]
                    arrayOfChar[j++] = hexDigits[k and 0xF]
                    ++i
                }
                return String(arrayOfChar)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached only when the digest step throws, for example when MD5 is unavailable.
            return ""
        }

        fun getDeviceUsableMemory(context: Context): Int {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mi = ActivityManager.MemoryInfo()
            am.getMemoryInfo(mi)
            // availMem is in bytes and the division yields whole MB; for example, 2147483648 bytes
            // gives 2048.
            return (mi.availMem / (1024 * 1024)).toInt()
        }

        fun getSdkVersion(): Int {
            return android.os.Build.VERSION.SDK_INT
        }

        @SuppressLint("MissingPermission")
        private fun getMeid(context: Context): String {
            val telephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return telephonyMgr.deviceId
        }


        /**
         * Tries the telephony id first and falls back to Settings.Secure.ANDROID_ID when that id
         * is null or the call threw.
         */
        fun getDeviceId(context: Context): String? {
            var hardware: String? = null
            try {
                hardware = getMeid(context)
            } catch (e: SecurityException) {
                // At this point hardware is still null, because the exception came before any
                // assignment.
                loge(AppUtils, "hardware2:" + hardware)
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            loge(AppUtils, "hardware:" + hardware)
            if (hardware == null) {
                hardware = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }

            return hardware
        }

        // Polls until the current process shows up in the running process list
        fun getProcessName(context: Context): String? {
            var processName: String? = null
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            while (true) {
                // Matches each running process against this process's pid; the break leaves only
                // the for loop, not the polling loop.
                for (appProcess in am.runningAppProcesses) {
                    val pid = appProcess.pid
                    if (pid == Process.myPid()) {
                        processName = appProcess.processName
                        break
                    }
                }
                // Until a name is found, it sleeps 100 ms and scans again. An interrupt is only
                // printed, so the method returns only once a name appears.
                if (TextUtils.isEmpty(processName)) {
                    try {
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                } else {
                    return processName
                }
            }
        }
    }

}
