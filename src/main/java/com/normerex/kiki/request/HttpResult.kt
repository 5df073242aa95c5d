/*
 * Extends BaseBean with an optional generic payload that Moshi binds to the JSON key
 * dataCollection, defaulting to null.
 */
package com.normerex.kiki.request

import com.priroria.baselibs.bean.BaseBean
import com.squareup.moshi.Json

data class HttpResult<T>(
    @Json(name = "dataCollection") val dataCollection: T? = null
) : BaseBean()
