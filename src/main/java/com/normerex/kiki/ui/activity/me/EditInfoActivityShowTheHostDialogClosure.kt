/*
 * Fills the host dialog. It loads the current user's portrait from the fixed upload base URL into
 * civ_header and wires two buttons. btn_to_auth closes the dialog and opens HostGuideActivity
 * through the activity's next, and btn_dismiss only closes the dialog.
 */
package com.normerex.kiki.ui.activity.me

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.ui.activity.face.HostGuideActivity
import com.normerex.kiki.utils.UserDataUtils
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder

class EditInfoActivityShowTheHostDialogClosure(private val activity: EditInfoActivity) : ViewConvertListener() {
    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        val header = holder?.getView(R.id.civ_header) as ImageView?

        Glide.with(activity)
                .load("http://uploads.cos.example/" + UserDataUtils.getUserBean().portrait)
                .into(header!!)

        holder?.setOnClickListener(R.id.btn_to_auth) {
            dialog?.dismiss()
            activity.next(HostGuideActivity::class.java)
        }
        holder?.setOnClickListener(R.id.btn_dismiss) {
            dialog?.dismiss()
        }

    }
}
