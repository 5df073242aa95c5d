/*
 * Click listener that dismisses the given dialog, or does nothing when the dialog is null.
 */
package com.normerex.kiki.ui.fragment

import android.view.View
import com.othershe.nicedialog.BaseNiceDialog

class MeFragmentUpdateIconSuccessKnowListener(private val dialog: BaseNiceDialog?) : View.OnClickListener{

    override fun onClick(v: View?) {
        dialog?.dismiss()
    }
}
