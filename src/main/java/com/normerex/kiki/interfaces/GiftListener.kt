/*
 * Callbacks for choosing a gift by an integer value, or for paying.
 */
package com.normerex.kiki.interfaces

interface GiftListener {
    fun onGift(it: Int)
    fun onPay()
}
