/*
 * Carries one page of typed results, together with the page and row counters sent beside the list
 * under their own JSON keys.
 */
package com.normerex.kiki.request

import com.priroria.baselibs.bean.BaseBean
import com.squareup.moshi.Json
import java.util.ArrayList

/**
 * The three counters default to 0 when left out of the constructor.
 */
data class HttpResultPageList<T>(
    @Json(name = "dataCollection") val dataCollection: ArrayList<T>,
    @Json(name = "totalPage") val totalPage: Int = 0,
    @Json(name = "totalRow") val totalRow: Int = 0,
    @Json(name = "currentPage") val currentPage: Int = 0,
) : BaseBean()
