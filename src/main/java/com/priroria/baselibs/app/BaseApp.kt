/*
 * Stores the Application in onCreate for static access such as getString; reading instance before
 * that throws, because the lateinit is unset.
 */
package com.priroria.baselibs.app

import android.app.Application

/**
 * 基础Application：保存全局实例，供基础库取资源与系统服务
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: BaseApp
            private set

        fun getString(resId: Int): String = instance.getString(resId)
    }
}
