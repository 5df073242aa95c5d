/*
 * Serializable holder of a business id and a consumer type, both nullable.
 */
package com.normerex.kiki.bean

import java.io.Serializable

class VideoOrderEntity : Serializable {
    var businessId: String? = null
    var consumerType: Int? = 0
}
