/*
 * Stores and reads values in one private preferences file, choosing the typed SharedPreferences
 * call from the runtime type of the value on write and of the default on read.
 */
package com.normerex.kiki.utils

import android.content.Context

/**
 * SharedPreferences 存取: 按默认值的类型读取, 按值的类型保存 (String / Int / Boolean / Long / Float)
 */
object SharedPreferenceUtil {

    private const val FILE_NAME = "share_data"

    @JvmStatic
    fun put(context: Context?, key: String?, value: Any?) {
        // context must be non-null, or !! throws NullPointerException.
        val editor = context!!.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
        // Types other than Int, Boolean, Long and Float are stored through toString; a null value
        // stores a null string, which removes the key.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply writes to disk in the background but updates the in-memory values at once, so an
        // immediate get sees the new value.
        editor.apply()
    }

    @JvmStatic
    operator fun get(context: Context?, key: String?, defaultValue: Any?): Any? {
        val sp = context!!.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // The default's type must match how the key was stored: reading an Int key with a String
        // default makes getString throw ClassCastException, and a default of any other type fails
        // the String cast.
        return when (defaultValue) {
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            else -> sp.getString(key, defaultValue as String?)
        }
    }
}
