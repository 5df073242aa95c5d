/*
 * Single no-argument callback for a successful image verification.
 */
package com.normerex.kiki.interfaces

interface ImageVerifyListener {
    fun verifySuccess()
}
