/*
 * Single confirm callback; the string it passes may be null.
 */
package com.normerex.kiki.interfaces

interface CustomCenterCallback {
    fun onSure(string: String?)
}
