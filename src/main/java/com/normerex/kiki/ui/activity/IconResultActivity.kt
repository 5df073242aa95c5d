/*
 * Lets the user replace their profile icon, and only does so when a non-empty "data" extra is
 * present. In that case it first shows a dialog with the current portrait. The chain then runs as
 * follows: restart opens the picture selector; its result stores picList and requests a token; the
 * token triggers one upload per picture; each upload's filePath is sent as an icon update. On
 * success it shows a hint dialog, closes the first dialog and saves the new portrait into the
 * stored user bean. picList is the state shared between the picker result and the upload step.
 */
package com.normerex.kiki.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.luck.picture.lib.config.PictureConfig
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.PushIconEntity
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.mvp.contract.IconResultContract
import com.normerex.kiki.mvp.presenter.IconResultPresenter
import com.normerex.kiki.request.UpdateIconRequest
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.app.AppManager
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.EntityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder

class IconResultActivity : KiKiBaseMvpActivity<IconResultContract.View, IconResultContract.Presenter>(), IconResultContract.View {

    /**
     * Filled in onActivityResult and read in uploadFile, so it must be set before the token
     * request is made.
     */
    private var picList: List<LocalMedia>? = null
    /**
     * Kept so updateIconSuccess can dismiss the first dialog once the new icon is saved.
     */
    private var iconDialog: BaseNiceDialog? = null

    override fun attachLayoutRes(): Int {
        return R.layout.activity_icon_result
    }

    override fun getCreatePresenter(): IconResultContract.Presenter {
        return IconResultPresenter()
    }

    override fun initView() {
        super.initView()
        val data = intent?.getStringExtra("data")
        // isEmpty is true for both null and "", so the dialog shows only when the extra has
        // content.
        if (!TextUtils.isEmpty(data)) {
            val entity = JSON.parseObject(data, PushIconEntity::class.java)
            iconDialog = NiceDialog.init()
                .setLayoutId(R.layout.dialog_restart_icon)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(
                        holder: ViewHolder?,
                        dialog: BaseNiceDialog?
                    ) {
                        val iconView = holder?.getView(R.id.iv_thumbnail) as ImageView
                        // Shows the portrait currently stored in the user bean, appended to the
                        // media host.
                        Glide.with(this@IconResultActivity)
                            .load("http://media-files.example/" + UserDataUtils.getUserBean().portrait)
                            .into(iconView)
                        // Cancel closes the dialog and then calls AppManager's finishActivity, so
                        // no selection or upload starts.
                        holder?.setOnClickListener(R.id.btn_cancel) {
                            dialog?.dismiss()
                            AppManager.getAppManager().finishActivity()
                        }
                        // Only starts image selection; the picked images come back through
                        // onActivityResult.
                        holder?.setOnClickListener(R.id.btn_restart) {
                            restartIcon()
                        }
                    }
                })
                .setOutCancel(false)
                .show(supportFragmentManager)
        }
    }

    private fun restartIcon() {
        mPresenter?.selectImage(this)
    }

    private fun uploadFile(entity: TokenEntity) {
        // Builds the auth header from the token, e.g. access_token "abc" gives "Bearer abc".
        val token =
            "Bearer ${entity.access_token}"
        val json = JSONObject()
        json["userId"] = UserDataUtils.getUserBean().userId
        // Each picture gets its own upload call, so two pictures lead to two upLoadFileSuccess
        // callbacks and two icon updates.
        picList!!.forEach {
            // Destructuring skips the first component and takes path, content type and the userId
            // JSON by componentN order.
            val (_, filePath, type, value) = UploadRequest("file",
                it.compressPath,
                "multipart/form-data",
                json.toJSONString())
            val list = EntityUtils.toFileBody(value, "file", filePath, type)
            mPresenter?.upLoadImage(token, list)
        }
    }

    override fun onFailed(message: String) {
        this.showToast(message)
    }

    override fun getTokenSuccess(entity: TokenEntity) {
        uploadFile(entity)
    }

    /**
     * Pairs the server-side file path from the upload with the current user id to set the new
     * icon.
     */
    override fun upLoadFileSuccess(json: JSONObject) {
        val filePath = json.getString("filePath")
        val request = UpdateIconRequest(filePath, UserDataUtils.getUserBean().userId)
        mPresenter?.updateIcon(request)
    }

    override fun updateIconSuccess(json: JSONObject) {
        val icon = json.getString("portrait")
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_icon_update_hint)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(
                    holder: ViewHolder?,
                    dialog: BaseNiceDialog?
                ) {
                    val iconView = holder?.getView(R.id.civ_hint_icon) as ImageView
                    Glide.with(this@IconResultActivity)
                        .load("http://media-files.example/" + icon)
                        .into(iconView)
                    holder?.setOnClickListener(R.id.btn_know) {
                        dialog?.dismiss()
                        AppManager.getAppManager().finishActivity()
                    }
                }
            })
            .setOutCancel(false)
            .show(supportFragmentManager)
        // The first dialog is dismissed only after the hint dialog is shown.
        iconDialog?.dismiss()
        val bean = UserDataUtils.getUserBean()
        // Stores the new portrait locally, so later reads of the user bean already have it.
        bean.portrait = icon
        UserDataUtils.setUserBean(JSON.toJSONString(bean))
    }

    override fun updateIconFailed(message: String) {
        this.showToast(message)
    }

    /**
     * Left empty; this screen's work starts in initView and in the picker result.
     */
    override fun start() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here and leaves picList unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // request code of the picture selector
            PictureConfig.CHOOSE_REQUEST -> {
                picList = PictureSelector.obtainMultipleResult(data)
                if (picList == null) return
                val json = JSONObject()
                json["userId"] = UserDataUtils.getUserBean().userId
                // The token request carries only the userId; the upload happens in
                // getTokenSuccess.
                mPresenter?.getToken(json)
            }
        }
    }
}
