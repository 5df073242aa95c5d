/*
 * Holds fromUserId, toUserId and an Int diamondsNum count; as a data class it offers value
 * equality and copy().
 */
package com.normerex.kiki.request

data class BuyPhotoPermissionRequest(
    val fromUserId : String,
    val toUserId : String,
    val diamondsNum : Int,
)
