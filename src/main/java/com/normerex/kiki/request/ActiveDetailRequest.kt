/*
 * Immutable data holder pairing an appointment id with a user id.
 */
package com.normerex.kiki.request

data class ActiveDetailRequest(
    val appointmentId: Int,
    val userId: String

)
