/*
 * Builds one Retrofit client per factory instance on first use, from the subclass's baseUrl and
 * serviceClass, and hands out one lazily created service. service and getService return the same
 * object; the getter is renamed for Java so it does not clash with getService.
 */
package com.priroria.baselibs.http

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit 工厂：子类给出 baseUrl 与接口类，取 [service] / [getService] 得到接口实现
 */
abstract class RetrofitFactory<T> {

    abstract fun baseUrl(): String

    abstract fun serviceClass(): Class<T>

    @get:JvmName("serviceInstance")
    val service: T by lazy { retrofit.create(serviceClass()) }

    fun getService(): T = service

    /**
     * Timeouts are 15 s to connect and 30 s per read; bodies are converted with Gson, and calls
     * can return RxJava 2 types.
     */
    private val retrofit: Retrofit by lazy {
        // untyped values (fastjson JSONObject, Any) keep whole numbers as Long
        val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
        Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
