/*
 * Turns a forward geocode result into one coordinate for a Weex JS callback. It takes the first
 * address found and sends its latitude when isLat is true, otherwise its longitude. Reverse
 * geocode results are ignored.
 */
package com.normerex.kiki.weex.module

import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.taobao.weex.bridge.JSCallback

class GeocodeListener(private val isLat: Boolean, private val callback: JSCallback) : GeocodeSearch.OnGeocodeSearchListener {
    override fun onRegeocodeSearched(result: RegeocodeResult, rCode: Int) {}
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        if (rCode == 1000) {
            val geocodeAddressList = result?.geocodeAddressList
            // Only the first match is used; an empty or missing list leaves the address, and so
            // the coordinate sent, null.
            val geocodeAddress = if (result != null && geocodeAddressList != null) geocodeAddressList.firstOrNull() else null
            val latitude = geocodeAddress?.latLonPoint?.latitude
            val longitude = geocodeAddress?.latLonPoint?.longitude
            val adCode = geocodeAddress?.adcode

            if (isLat) {
                callback.invokeAndKeepAlive(latitude)
            } else {
                callback.invokeAndKeepAlive(longitude)
            }

        } else {
            // Any rCode other than 1000 sends an empty string instead of a number.
            callback.invokeAndKeepAlive("")
        }

    }
}
