/*
 * Single callback carrying the code as a string; no format is enforced.
 */
package com.normerex.kiki.interfaces

/**
 * @描述:审核验证码
 */
interface OnAuthenticationListener {

    fun onAuthentication(code: String)
}
