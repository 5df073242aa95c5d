/*
 * Answers a reverse-geocode search by sending the city name to a Weex JS callback that stays
 * usable for later results; forward geocode results are ignored.
 */
package com.normerex.kiki.weex.module

import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.taobao.weex.bridge.JSCallback

class CityGeocodeListener(private val callback: JSCallback) : GeocodeSearch.OnGeocodeSearchListener {
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        val regeocodeAddress = result?.regeocodeAddress
        // A null result or address yields a null city, which is passed on as is, whatever rCode
        // is.
        val city = regeocodeAddress?.city
        callback.invokeAndKeepAlive(city)
    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
}
