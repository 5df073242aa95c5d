/*
 * Binds the face-verification hint dialog's view. Glide loads the current user's portrait into
 * iv_active_img. tv_ok_bind gets a verify listener that holds this closure and the dialog, and
 * btn_dismiss gets a dismiss listener for the dialog.
 */
package com.normerex.kiki.ui.fragment

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.utils.UserDataUtils
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder

class ActiveFragmentFaceHintDialogClosure(internal val fragment: ActiveFragment) : ViewConvertListener() {

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        // Both !! operators require a non-null fragment context and image view, so this throws if
        // the fragment is detached or the layout has no iv_active_img.
        Glide.with(fragment.context!!)
            .load("http://media.example/" + UserDataUtils.getUserBean().portrait)
            .into(holder?.getView<ImageView>(R.id.iv_active_img)!!)

        holder?.setOnClickListener(R.id.tv_ok_bind, ActiveFragmentFaceHintDialogVerifyListener(this, dialog))

        holder?.setOnClickListener(R.id.btn_dismiss, ActiveFragmentFaceHintDialogDismissListener(dialog))
    }

}
