/*
 * Holds four nullable strings, all null until set, and is Serializable.
 */
package com.normerex.kiki.bean

import java.io.Serializable

class QueryAliFaceTokenBean: Serializable {
    var bizType: String? = null
    var requestId: String? = null
    var verifyToken: String? = null
    var bizId: String? = null
}
