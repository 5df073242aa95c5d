/*
 * Shared response fields that other response beans inherit through this open class.
 */
package com.priroria.baselibs.bean

open class BaseBean {
    var resultCode: Int = 0
    var code: Int = 0
    var message: String = ""
    var tip: String? = null
}
