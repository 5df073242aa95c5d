/*
 * Receives the identifier of the gift to send, as a string.
 */
package com.normerex.kiki.interfaces

interface OnSendGiftListener {
    fun onSendGift(id: String)
}
