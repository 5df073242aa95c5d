/*
 * Value holder whose two fields are var, so they can be reassigned after construction.
 */
package com.normerex.kiki.bean

data class AudioOrderEntity(
    var consumerType: Int,
    var businessId: String
)
