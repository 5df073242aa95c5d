/*
 * Receives the picked image's location as a single string value.
 */
package com.normerex.kiki.interfaces

/**
 * @描述:选取本地图片回调
 */
interface OnPicUrlListener {
    fun onPicUrl(url: String)
}
