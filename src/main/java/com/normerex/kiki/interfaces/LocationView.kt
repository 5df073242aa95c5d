/*
 * location may receive null; locationError carries no detail about the failure.
 */
package com.normerex.kiki.interfaces

import com.amap.api.location.AMapLocation

/**
 * 定位结果
 */
interface LocationView {

    fun location(location: AMapLocation?)

    fun locationError()
}
