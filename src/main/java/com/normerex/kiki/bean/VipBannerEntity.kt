/*
 * Immutable banner value: title and description text plus an integer image.
 */
package com.normerex.kiki.bean

data class VipBannerEntity(val title: String, val desc: String, val image: Int)
