/*
 * The MVP base screens show its three message calls as toasts.
 */
package com.priroria.baselibs.mvp

interface IView {
    fun showLoading()
    fun hideLoading()
    fun showError(errorMsg: String)
    fun showDefaultMsg(msg: String)
    fun showMsg(msg: String)
}
