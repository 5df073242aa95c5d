package com.normerex.kiki.interfaces

/**
 * 描述: 选完图片的确定按钮
 */
interface OnSureListener {
    /**
     * @param list 回调地址
     */
    fun onSure(list: MutableList<String>)
}
