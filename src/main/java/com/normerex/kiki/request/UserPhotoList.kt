/*
 * Wraps one nullable user id, so callers may pass null.
 */
package com.normerex.kiki.request

data class UserPhotoList(
    val userId:String?
)
