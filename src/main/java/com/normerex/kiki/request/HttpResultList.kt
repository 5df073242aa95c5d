/*
 * Holds a typed list that Moshi reads from the JSON key dataCollection.
 */
package com.normerex.kiki.request

import com.priroria.baselibs.bean.BaseBean
import com.squareup.moshi.Json
import java.util.ArrayList

data class HttpResultList<T>(@Json(name = "dataCollection") val dataCollection: ArrayList<T>) : BaseBean()
