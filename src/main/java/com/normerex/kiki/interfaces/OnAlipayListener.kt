/*
 * Hands an Alipay-related payload over as a fastjson JSONObject.
 */
package com.normerex.kiki.interfaces

import com.alibaba.fastjson.JSONObject

interface OnAlipayListener {
    fun onAlipay(data: JSONObject)
}
