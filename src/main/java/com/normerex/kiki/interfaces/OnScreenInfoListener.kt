/*
 * Passes screen info as a fastjson JSONObject with no fixed schema.
 */
package com.normerex.kiki.interfaces

import com.alibaba.fastjson.JSONObject

interface OnScreenInfoListener {
    fun onScreenInfo(jsonObject: JSONObject)
}
