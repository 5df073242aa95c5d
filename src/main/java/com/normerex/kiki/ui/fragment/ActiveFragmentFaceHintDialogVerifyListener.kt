/*
 * On click, dismisses the given dialog and opens FaceGuideActivity from the fragment held by the
 * closure.
 */
package com.normerex.kiki.ui.fragment

import android.content.Intent
import android.view.View

import com.normerex.kiki.ui.activity.face.FaceGuideActivity
import com.othershe.nicedialog.BaseNiceDialog

internal class ActiveFragmentFaceHintDialogVerifyListener(
    private val closure: ActiveFragmentFaceHintDialogClosure,
    private val dialog: BaseNiceDialog?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A null dialog skips only the dismissal; the screen still opens.
        dialog?.dismiss()
        val mIntent = Intent(closure.fragment.context, FaceGuideActivity::class.java)
        closure.fragment.startActivity(mIntent)
    }
}
