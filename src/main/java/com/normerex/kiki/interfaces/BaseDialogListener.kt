/*
 * Callbacks for a dialog's two content actions, one method each.
 */
package com.normerex.kiki.interfaces

interface BaseDialogListener {
    fun onDialogContentOne()
    fun onDialogContentTwo()
}
