/*
 * Wraps a typed list that Moshi reads from the JSON key data.
 */
package com.normerex.kiki.request

import com.priroria.baselibs.bean.BaseBean
import com.squareup.moshi.Json
import java.util.ArrayList

data class HttpResultKiKiList<T>(@Json(name = "data") val data: ArrayList<T>) : BaseBean()
