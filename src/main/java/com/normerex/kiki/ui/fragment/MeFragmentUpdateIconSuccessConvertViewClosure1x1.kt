package com.normerex.kiki.ui.fragment

import android.view.View
import com.othershe.nicedialog.BaseNiceDialog

class MeFragmentUpdateIconSuccessConvertViewClosure1x1(private val dialog: BaseNiceDialog?) : View.OnClickListener{

    override fun onClick(v: View?) {
        dialog?.dismiss()
    }
}
