/*
 * Extends BaseBean with an optional generic payload that Moshi binds to the JSON key data,
 * defaulting to null.
 */
package com.normerex.kiki.request

import com.priroria.baselibs.bean.BaseBean
import com.squareup.moshi.Json

data class HttpResultKiKi<T>(
    @Json(name = "data") val data: T? = null
) : BaseBean()
