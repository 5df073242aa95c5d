/*
 * Dismisses the given dialog on click; with a null dialog the click does nothing.
 */
package com.normerex.kiki.ui.fragment

import android.view.View

import com.othershe.nicedialog.BaseNiceDialog

internal class ActiveFragmentFaceHintDialogDismissListener(
    private val dialog: BaseNiceDialog?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog?.dismiss()
    }
}
