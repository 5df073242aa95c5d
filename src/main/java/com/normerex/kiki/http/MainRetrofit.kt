/*
 * Binds the shared RetrofitFactory base to AppConstants.BASE_URL and the MainApi service
 * interface.
 */
package com.normerex.kiki.http

import com.normerex.kiki.constants.AppConstants
import com.priroria.baselibs.http.RetrofitFactory

object MainRetrofit : RetrofitFactory<MainApi>() {
    override fun baseUrl(): String = AppConstants.BASE_URL
    override fun serviceClass(): Class<MainApi> = MainApi::class.java
}
