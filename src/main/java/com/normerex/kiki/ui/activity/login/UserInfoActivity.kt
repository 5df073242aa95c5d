/*
 * Collects a new account's profile (nickname, birthday, city, gender and portrait) and submits it
 * as the final registration step. The portrait takes a chain of calls: the hint dialog asks for
 * camera permission, the presenter opens the image picker, onActivityResult previews the image and
 * requests a token, getTokenSuccess uploads the file with that token, and upLoadFileSuccess stores
 * the returned server path in iconPath. Pressing next validates every field, asks for confirmation
 * in a gender dialog, and then register sends the form. The presenter's success callback saves the
 * session, connects messaging and opens the guide screen.
 */
package com.normerex.kiki.ui.activity.login

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.fm.openinstall.OpenInstall
import com.luck.picture.lib.config.PictureConfig
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.interfaces.CityPickerCallback
import com.normerex.kiki.interfaces.DatePickerCallback
import com.normerex.kiki.mvp.contract.UserInfoContract
import com.normerex.kiki.mvp.presenter.PickerPresenter
import com.normerex.kiki.mvp.presenter.UserInfoPresenter
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.AppUtils
import com.priroria.baselibs.utils.EntityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import com.yanzhenjie.permission.runtime.Permission
import com.zhuge.analysis.stat.ZhugeSDK

import kotlinx.android.synthetic.main.activity_user_info.*

import java.util.ArrayList

class UserInfoActivity :
    KiKiBaseMvpActivity<UserInfoContract.View, UserInfoContract.Presenter>(),
    UserInfoContract.View {

    /**
     * Holds the picker's last result; onActivityResult writes it and uploadFile later reads it, so
     * a new pick replaces the list that gets uploaded.
     */
    var picList: List<LocalMedia> = ArrayList()
    private var picker: PickerPresenter? = null
    /**
     * Stays null until a portrait upload succeeds, and it holds the server's filePath rather than
     * a local path; onNext refuses to submit while it is empty.
     */
    private var iconPath: String? = null
    /**
     * Gender code sent as-is, where -1 means not chosen yet, 0 comes from rb_boy and 1 from
     * rb_girl; onNext blocks submission while it is -1.
     */
    var sex = -1

    override fun getCreatePresenter(): UserInfoContract.Presenter {
        return UserInfoPresenter()
    }

    override fun attachLayoutRes(): Int = R.layout.activity_user_info


    override fun start() {
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.P_REGISTER_EDITINFORMATION)
        val title = getString(R.string.title_user_info)
        setTitleAndBack(title)

        picker = PickerPresenter()
        initListener()
    }

    private fun initListener() {
        btn_next.setOnClickListener { onNext() }
        tv_birthday.setOnClickListener { onSelectBirthday() }
        tv_city.setOnClickListener { onSelectCity() }
        iv_icon.setOnClickListener { uploadIconHintDialog() }

        // Only the two known button ids change sex, so any other checked id leaves the previous
        // value unchanged.
        rg_sex.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_boy -> {
                    sex = 0
                }
                R.id.rb_girl -> {
                    sex = 1
                }
            }
        }
    }

    /**
     * The picker opens only after the camera permission group is granted; a refusal just shows a
     * toast and starts no token or upload request.
     */
    fun uploadIcon() {
        checkPermissom(Permission.Group.CAMERA,
            { mPresenter?.selectImage(this, PictureConfig.CHOOSE_REQUEST) },
            {
                showToast(getString(R.string.permission_camera_tip))
            })
    }

    /**
     * The hint text carries inline font tags, so Html.fromHtml renders the coloured spans;
     * setOutCancel(false) means a touch outside the dialog does not dismiss it.
     */
    private fun uploadIconHintDialog() {
        val hintTxt =
            "在这里上传<font color = '#FF5D7C'>本人真实照片</font>" + "才能交到朋友哦，请务必<font color = '#FF5D7C'>上传真实照片</font>"

        NiceDialog.init().setLayoutId(R.layout.dialog_upload_hint)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
                    val tv_hint = holder?.getView(R.id.tv_hint) as TextView?
                    tv_hint?.text = Html.fromHtml(hintTxt)
                    holder?.setOnClickListener(R.id.ivClose, View.OnClickListener {
                        dialog?.dismiss()
                    })

                    holder?.setOnClickListener(R.id.btn_to_upload, View.OnClickListener {
                        uploadIcon()
                        dialog?.dismiss()
                    })
                }

            })
            .setOutCancel(false)
            .show(supportFragmentManager)
    }

    /**
     * Starts the upload chain: the token arrives in getTokenSuccess, which then uploads the file.
     * Loading stays visible until upLoadFileSuccess or onError hides it.
     */
    private fun getUserToken() {
        showLoading()
        val args = JSONObject()
        args["userId"] = "0"
        mPresenter!!.getToken(args)
    }

    /**
     * Fills tv_city only on success; cityError does nothing, so a cancelled pick keeps the
     * previous text, and onNext still sees an empty city.
     */
    private fun onSelectCity() {
        picker?.cityPickerView(object : CityPickerCallback {
            override fun citySuccess(city: String) {
                tv_city.text = city
            }

            override fun cityError() {
            }
        }, this, "", true)
    }

    /**
     * Same pattern for the date: only dateSuccess writes tv_birthday, which onNext checks for
     * blank text.
     */
    private fun onSelectBirthday() {
        picker?.initTimePicker(
            object : DatePickerCallback {
                override fun dateSuccess(time: String) {
                    tv_birthday.text = time
                }

                override fun dateError() {

                }
            },
            this,
            "", "", false
        )
    }

    /**
     * The checks run in a fixed order (nickname, birthday, city, portrait, gender), and the first
     * failure shows its toast and returns. For example, with a name and a birthday but no city,
     * the user sees only the city prompt.
     */
    private fun onNext() {
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.P_REGISTER_EDITINFORMATION_FINI)
        val nickName = ed_nickName.text.toString()
        if (TextUtils.isEmpty(nickName.trim())) {
            showToast(getString(R.string.please_input_name))
            return
        }

        val birthday = tv_birthday.text.toString()
        if (TextUtils.isEmpty(birthday.trim())) {
            showToast(getString(R.string.select_birthday))
            return
        }

        val city = tv_city.text.toString()
        if (TextUtils.isEmpty(city.trim())) {
            showToast(getString(R.string.select_city))
            return
        }

        if (TextUtils.isEmpty(iconPath)) {
            showToast(getString(R.string.please_upload_icon))
            return
        }

        if (sex == -1) {
            showToast(getString(R.string.please_select_sex))
            return
        }

        // Passing the checks does not submit yet; register runs only from the dialog's confirm
        // button.
        sexHintDialog()

    }

    /**
     * 个人信息提交
     */
    fun register() {
        // Nothing is checked again here, so every caller must go through onNext's validation
        // first. Phone number and password come from the launching intent's extras, and the text
        // fields are trimmed as in the validation.
        val args = JSONObject()
        args["mobilePhone"] = intent.getStringExtra("phoneNumber")
        val nickName = ed_nickName.text.toString()
        args["nickName"] = nickName.trim()
        val birthday = tv_birthday.text.toString()
        args["birthDate"] = birthday.trim()
        args["gender"] = sex
        args["passWord"] = intent.getStringExtra("passWord")
        args["latitude"] = UserDataUtils.getLatitude()
        args["longitude"] = UserDataUtils.getLongitude()
        args["version"] = AppUtils.getVerName(this)
        val city = tv_city.text.toString()
        args["address"] = city.trim()
        args["portrait"] = iconPath
        showLoading()
        mPresenter?.requestRegister(args)
    }

    /**
     * Cancel only closes the dialog, while confirm closes it and then calls register, so the form
     * is sent once per confirm tap.
     */
    private fun sexHintDialog() {
        NiceDialog.init().setLayoutId(R.layout.dialog_sex_hint)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
                    holder?.setOnClickListener(R.id.tv_cancel, View.OnClickListener {
                        dialog?.dismiss()
                    })
                    holder?.setOnClickListener(R.id.tv_sure, View.OnClickListener {
                        dialog?.dismiss()
                        register()
                    })
                }
            }).show(supportFragmentManager)

    }

    /**
     * Only a successful result for CHOOSE_REQUEST is handled. The first picked image is previewed
     * from its local path, and the token request starts only when the list is not empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            picList = PictureSelector.obtainMultipleResult(data)
            if (picList.isNotEmpty()) {
                val media = picList[0]
                Glide.with(this)
                    .load(media.path)
                    .into(iv_icon)
                getUserToken()
            }

        }

    }


    /**
     * Receiving the token leads straight into the upload, so the two requests always run in this
     * order.
     */
    override fun getTokenSuccess(entity: TokenEntity) {
        uploadFile(entity)

    }

    override fun onError(message: String) {
        hideLoading()
        showToast(message)
    }

    /**
     * The user bean is saved first because loginIM and connectSocket read it back through
     * getUserBean. The user id and session id also go to shared preferences before the activity
     * moves on to GuideActivity.
     */
    override fun requestRegisterSuccess(entity: JSONObject) {
        hideLoading()
        UserDataUtils.setUserBean(entity.toJSONString())
        SharedPreferenceUtil.put(this, "userId", entity.getIntValue("userId"))
        SharedPreferenceUtil.put(this, "sessionId", entity.getString("sessionId"))
        UserDataUtils.loginIM(UserDataUtils.getUserBean())
        UserDataUtils.connectSocket(UserDataUtils.getUserBean().userId)
        next(GuideActivity::class.java)
        OpenInstall.reportRegister()
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.REGISTER_SUCCESS)
    }

    /**
     * The saved path is what register later sends as portrait, so a registration can only use an
     * image that finished uploading.
     */
    override fun upLoadFileSuccess(jsonObject: JSONObject) {
        hideLoading()
        iconPath = jsonObject.getString("filePath")
    }

    /**
     * Only reports the failure reason to analytics under the failure event, and no message is
     * shown to the user here.
     */
    override fun requestRegisterFailed(message: String) {
        val properties = org.json.JSONObject()
        properties.put("失败原因", message)
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.REGISTER_FAILED, properties)

    }


    /**
     * The token is sent as a Bearer header value, and userId "0" travels as the body's extra JSON.
     * Each picked media prefers its cropped path and falls back to the compressed path, and one
     * upload request is made per item in picList.
     */
    private fun uploadFile(tokenEntity: TokenEntity) {
        val sign = "Bearer " + tokenEntity.access_token
        val args = JSONObject()
        args["userId"] = "0"
        for (media in picList) {
            var compressPath: String
            if (!TextUtils.isEmpty(media.cutPath)) {
                compressPath = media.cutPath
            } else {
                compressPath = media.compressPath
            }

            // The UploadRequest fields are destructured straight back out in order (key, path,
            // MIME type, extra) to build the multipart file body.
            val (key, dataPath, dataMimeType, dataOther) = UploadRequest(
                "file",
                compressPath, "multipart/form-data", args.toJSONString()
            )
            val body = EntityUtils.toFileBody(
                dataOther,
                key,
                dataPath,
                dataMimeType
            )

            mPresenter?.upLoadUserIcon(sign, body)

        }

    }

}
