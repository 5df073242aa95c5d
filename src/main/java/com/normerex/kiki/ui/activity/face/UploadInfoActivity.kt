/*
 * Collects a host's ID card name, number and front and back photos, checks them, and sends them to
 * the server through the presenter, with a face check first for users whose authentication flag is
 * 0. Photos take the path click, selectImage, onActivityResult, getToken, uploadFile and
 * upLoadFileSuccess, which stores the returned file path in frontUrl or backUrl according to
 * imageType. Submitting runs commitCardData; when a face check is needed it goes through
 * startAuth, queryAliFaceTokenSuccess, startFace and queryAliFaceSuccess before commitHostInfo. A
 * birth date that differs from the card opens a dialog that updates the cached user's birthDate
 * instead of submitting.
 */
package com.normerex.kiki.ui.activity.face

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.luck.picture.lib.config.PictureConfig
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.QueryAliFaceResultBean
import com.normerex.kiki.bean.QueryAliFaceTokenBean
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.interfaces.DatePickerCallback
import com.normerex.kiki.mvp.contract.UpLoadInfoContract
import com.normerex.kiki.mvp.presenter.PickerPresenter
import com.normerex.kiki.mvp.presenter.UploadInfoPresenter
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.EntityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder

/**
 * 身份证上传
 */
class UploadInfoActivity  : KiKiBaseMvpActivity<UpLoadInfoContract.View, UpLoadInfoContract.Presenter>() ,UpLoadInfoContract.View{
    /**
     * Which card side the next upload fills: 0 before any pick, 1 for front, 2 for back; set on
     * click and read when each upload response comes back.
     */
    private var imageType = 0
    /**
     * Pictures from the last picker result; uploadFile depends on onActivityResult having set it
     * first.
     */
    private var picList: List<LocalMedia>? = null
    /**
     * Server file paths of the uploaded sides; empty until upLoadFileSuccess fills them, and
     * commitCardData refuses to submit while either is empty.
     */
    private var frontUrl = ""
    private var backUrl = ""
    override fun attachLayoutRes(): Int {
        return R.layout.activity_upload_info
    }

    override fun getCreatePresenter(): UpLoadInfoContract.Presenter {
        return UploadInfoPresenter()
    }

    override fun initView() {
        super.initView()
        setTitleAndBack(getString(R.string.title_upload_info))
        initListener()
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_card_front).setOnClickListener {
            imageType = 1
            // The picker result comes back through onActivityResult, which starts the token and
            // upload chain.
            mPresenter?.selectImage(this)
        }
        findViewById<RelativeLayout>(R.id.rl_card_back).setOnClickListener {
            imageType = 2
            mPresenter?.selectImage(this)
        }
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            commitCardData()
        }
    }

    /**
     * Checks run in the order name, number, number format, birth date match, then both images; the
     * first failure shows its toast and stops, and only when all pass does it submit or start the
     * face check.
     */
    private fun commitCardData() {
        val cardName = findViewById<EditText>(R.id.et_card_name).text.toString().trim()
        val cardNumber = findViewById<EditText>(R.id.et_card_number).text.toString().trim()
        if (cardName.isEmpty()) {
            showToast(getString(R.string.please_auth_name))
            return
        }
        if (cardNumber.isEmpty()) {
            showToast(getString(R.string.please_info_number))
            return
        }
        if (!isIdCardNum(cardNumber)) {
            showToast(getString(R.string.id_card_not_fromat))
            return
        }
        if (!isAgeMatch(cardNumber)) {
            //生日出错，弹框，让主播选择
            showBirthdayDialog()
            return
        }
        //上传数据
        if (frontUrl.isNotEmpty() && backUrl.isNotEmpty()) {
            // Authentication 0 sends the user through the face check, which ends in commitHostInfo
            // via queryAliFaceSuccess; any other value submits at once.
            if (UserDataUtils.getUserBean().authentication == 0) {
                //开始阿里人脸识别
                startAuth()
            } else {
                //直接提交数据
                commitHostInfo(cardName, cardNumber)
            }
            return
        }
        showToast(getString(R.string.please_upload_card_image))
    }

    /**
     * Builds the request from the given name and number, the stored image paths and the cached
     * user's id and gender; commitSuccess runs when the presenter reports success.
     */
    private fun commitHostInfo(cardName: String, cardNumber: String) {
        val bodyEntity = JSONObject()
        bodyEntity["userId"] = UserDataUtils.getUserBean().userId
        bodyEntity["userName"] = cardName
        bodyEntity["idCardNo"] = cardNumber
        bodyEntity["idFaceImageUrl"] = frontUrl
        bodyEntity["idBackImageUrl"] = backUrl
        bodyEntity["gender"] = UserDataUtils.getUserBean().gender
        mPresenter?.commitCardRequest(bodyEntity)
    }

    /**
     * Cannot be dismissed by touching outside; cancel just closes it, while confirm opens a date
     * picker seeded with the cached birthDate, and a chosen date goes to updateBirthday. The card
     * is not resubmitted, so the user presses next again after the update.
     */
    private fun showBirthdayDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_age_not_format)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
                        holder?.setOnClickListener(R.id.tv_cancel) {
                            dialog?.dismiss()
                        }
                        holder?.setOnClickListener(R.id.tv_sure) {
                            dialog?.dismiss()
                            PickerPresenter().initTimePicker(
                                    object : DatePickerCallback {
                                        // The parameter holds the picked date despite its name,
                                        // and is sent as birthDate.
                                        override fun dateSuccess(city: String) {
                                            val bodyEntity = JSONObject()
                                            bodyEntity["userId"] = UserDataUtils.getUserBean().userId
                                            bodyEntity["birthDate"] = city
                                            mPresenter?.updateBirthday(bodyEntity)
                                        }

                                        override fun dateError() {
                                        }

                                    },
                                    this@UploadInfoActivity,
                                    getString(R.string.select_birthday),
                                    UserDataUtils.getUserBean().birthDate,
                                    false)

                        }

                    }

                })
                .setOutCancel(false)
                .show(supportFragmentManager)
    }

    override fun commitSuccess() {
        next(HostResultActivity::class.java)
        AppManager.getAppManager().finishActivity()
    }

    override fun requestFailed(message: String) {
        showToast(message)
    }

    /**
     * The result bean is not read; reaching here means the presenter accepted the face result, so
     * the fields are read again and submitted.
     */
    override fun queryAliFaceSuccess(bean: QueryAliFaceResultBean) {
        val cardName = findViewById<EditText>(R.id.et_card_name).text.toString().trim()
        val cardNumber = findViewById<EditText>(R.id.et_card_number).text.toString().trim()
        commitHostInfo(cardName, cardNumber)
    }

    override fun requestFaceFailed(message: String) {
        showToast(message)
    }

    override fun getTokenSuccess(entity: TokenEntity) {
        uploadFile(entity)
    }

    /**
     * The response's filePath goes to the side named by imageType at the time the response arrives
     * and is shown in that side's preview; any other imageType value stores nothing.
     */
    override fun upLoadFileSuccess(json: JSONObject) {
        when (imageType) {
            1 -> {
                frontUrl = json.getString("filePath")
                Glide.with(this).load("http://common-upload.example/$frontUrl").into(findViewById<SimpleDraweeView>(R.id.sdv_card_front))
            }
            2 -> {
                backUrl = json.getString("filePath")
                Glide.with(this).load("http://common-upload.example/$backUrl").into(findViewById<SimpleDraweeView>(R.id.sdv_card_back))
            }
        }

    }

    /**
     * Keeps the cached user in step with the server so the next isAgeMatch compares against the
     * new date; the bean is saved back as a JSON string.
     */
    override fun updateBirthdaySuccess(json: JSONObject) {
        val userBean = UserDataUtils.getUserBean()
        userBean.birthDate = json.getString("birthDate")
        UserDataUtils.setUserBean(JSON.toJSONString(userBean))
    }

    override fun queryAliFaceTokenSuccess(bean: QueryAliFaceTokenBean) {
        //拿到token，开始人脸识别
        startFace(bean)
    }

    /**
     * The loading view stays up until onFinish; the SDK result there is not examined, and the
     * outcome is instead requested from the server with the token's bizId and bizType.
     */
    private fun startFace(bean: QueryAliFaceTokenBean) {
        showLoading()
        RPVerify.startByNative(this,
                bean.verifyToken,
                object : RPEventListener {
                    override fun onFinish(rpResult: RPResult, s: String, s1: String) {
                        hideLoading()
                        val data = JSONObject()
                        data["bizId"] = bean.bizId
                        data["bizType"] = bean.bizType
                        data["userId"] = UserDataUtils.getUserBean().userId
                        mPresenter?.queryAliFaceResult(data)
                    }
                })

    }

    /**
     * Sends one upload per picked picture, each using its compressed file, the Bearer access token
     * and a JSON part holding the user id; each success arrives separately at upLoadFileSuccess.
     */
    private fun uploadFile(entity: TokenEntity) {
        val tokenHeader = "Bearer ${entity.access_token}"
        val jsonObject = JSONObject()
        jsonObject["userId"] = UserDataUtils.getUserBean().userId
        picList!!.forEach { it ->
            //创建图片请求体
            val filePath = it.compressPath
            val type = "multipart/form-data"
            val key = "file"
            val (requestKey, requestPath, requestType, requestJson) = UploadRequest(key, filePath, type, jsonObject.toJSONString())
            val mFile = EntityUtils.toFileBody(requestJson, requestKey, requestPath, requestType)
            mPresenter?.upLoadImage(tokenHeader, mFile)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the picture picker continues; other results and cancels
        // are ignored.
        if (resultCode != Activity.RESULT_OK ||
                requestCode != PictureConfig.CHOOSE_REQUEST) {
            return
        }
        picList = PictureSelector.obtainMultipleResult(data)
        picList ?: return
        //先获取token
        val requestBody = JSONObject()
        requestBody["userId"] = UserDataUtils.getUserBean().userId
        // The upload token arrives in getTokenSuccess, which starts uploadFile.
        mPresenter?.getToken(requestBody)
    }

    private fun isIdCardNum(idCard: String): Boolean {
        // Accepts exactly 15 digits, or 17 digits followed by a digit or X in either case; for
        // example 11010519850315123X passes, while 16 digits fail.
        return Regex("^\\d{15}\$|^\\d{17}[0-9Xx]\$").matches(idCard)
    }

    /**
     * 判断年龄与身份证是否匹配
     */
    private fun isAgeMatch(cardNumber: String): Boolean {
        // A 15-digit number holds a two-digit year at positions 6 to 11, so 850315 becomes
        // 19850315; an 18-digit number holds the full date at positions 6 to 13, giving 19850315
        // from 11010519850315123X.
        val datePart = if (cardNumber.length == 15) "19" + cardNumber.substring(6, 12)
                else cardNumber.substring(cardNumber.length - 12, cardNumber.length - 4)
        // A stored birthDate of 1985-03-15 becomes 19850315; an empty stored date never matches,
        // so a user without one always gets the dialog.
        val userAge = UserDataUtils.getUserBean().birthDate.replace("-", "")
        return userAge.isNotEmpty() && datePart.isNotEmpty() && datePart == userAge
    }

    /**
     * Sends the cached portrait and user id; the presenter's answer comes back in
     * queryAliFaceTokenSuccess.
     */
    private fun startAuth() {
        val bodyEntity = JSONObject()
        bodyEntity["imgUrl"] = UserDataUtils.getUserBean().portrait
        bodyEntity["userId"] = UserDataUtils.getUserBean().userId
        mPresenter?.queryAliFaceToken(bodyEntity)
    }

    override fun start() {
    }
}
