/*
 * Delivers the chosen time as a string, not a date type.
 */
package com.normerex.kiki.interfaces

interface OnTimeSelectCallback {
    fun onTime(time: String)
}
