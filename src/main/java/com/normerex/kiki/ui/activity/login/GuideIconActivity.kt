/*
 * Final registration screen: it uploads a profile picture and then submits the registration record
 * built up by the earlier screens. A completed pick comes back through onActivityResult, which
 * requests a token. getTokenSuccess then uploads the picked files, and upLoadFileSuccess stores
 * the returned server path in iconPath and enables the register button. register will not proceed
 * without iconPath; it adds version, location and city to the RegisterEntity from the "register"
 * extra and sends it. On success the user data and session are saved, IM and socket connections
 * start, and MainActivity opens as a new task.
 */
package com.normerex.kiki.ui.activity.login

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.fm.openinstall.OpenInstall
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.RegisterEntity
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.mvp.contract.GuideIconContract
import com.normerex.kiki.mvp.presenter.GuideIconPresenter
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.ui.MainActivity
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.utils.ZhuGeUtils
import com.normerex.kiki.view.CircleImageView
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.AppUtils
import com.priroria.baselibs.utils.EntityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia

import okhttp3.MultipartBody

class GuideIconActivity : KiKiBaseMvpActivity<GuideIconContract.View, GuideIconContract.Presenter>(), GuideIconContract.View {
    override fun attachLayoutRes(): Int = R.layout.activity_guide_icon

    override fun getCreatePresenter(): GuideIconContract.Presenter = GuideIconPresenter()

    /**
     * Server-side path of the uploaded picture, set only by upLoadFileSuccess; register treats
     * null or empty as meaning no picture has been uploaded yet.
     */
    private var iconPath:String? = null

    override fun start() {
        findViewById<CircleImageView>(R.id.civ_icon).setOnClickListener {
            mPresenter?.selectImage(this)
        }

        findViewById<Button>(R.id.btn_started_dating).setOnClickListener {
            register()
        }

        ZhuGeUtils.inDuration(ZhuGeConstants.REGISTER_IN_EDIT_ICON_PAGE)
    }

    override fun onPause() {
        super.onPause()
        ZhuGeUtils.outDuration(ZhuGeConstants.REGISTER_IN_EDIT_ICON_PAGE,"")
    }

    private fun register(){
        ZhuGeUtils.registerIconStart(this,ZhuGeConstants.REGISTER_EDIT_ICON_NEXT)
        // Without a completed upload there is no portrait to send, so registration stops here with
        // a toast.
        if (TextUtils.isEmpty(iconPath)){
            showToast(getString(R.string.please_upload_icon))
            return
        }
        val entity = JSON.parseObject(intent.getStringExtra("register"), RegisterEntity::class.java)
        entity.portrait = iconPath
        entity.version = AppUtils.getVerName(this)
        entity.latitude = UserDataUtils.getLatitude().toDouble()
        entity.longitude = UserDataUtils.getLongitude().toDouble()
        entity.address = UserDataUtils.getLocaCity()
        // The bean is converted to a fastjson JSONObject because requestRegister takes that form.
        val json = JSONObject.toJSON(entity) as JSONObject
        mPresenter?.requestRegister(json)
    }

    /**
     * Media returned by the picker. It is replaced on each successful pick and read by uploadFile
     * once the token arrives.
     */
    var iconList: List<LocalMedia> = ArrayList()

    /**
     * Starts the upload chain; the answer comes back through getTokenSuccess. userId is sent as
     * the string "0".
     */
    private fun getUserToken(){
        showLoading()
        val jsonObject = JSONObject()
        jsonObject["userId"] = "0"
        mPresenter?.getToken(jsonObject)
    }

    private fun uploadFile(entity: TokenEntity){
        val authorization = "Bearer ${entity.access_token}"
        var body: MutableList<MultipartBody.Part>
        val json = JSONObject()
        json["userId"] = "0"
        for (item in iconList){
            // Uses the cropped file when the picker produced one and falls back to the compressed
            // copy otherwise.
            val path = if (!TextUtils.isEmpty(item.cutPath)){
                item.cutPath
            }else{
                item.compressPath
            }
            val upLoadImage = UploadRequest("file", path,"multipart/form-data",json.toJSONString() )
            val (formName, filePath, mimeType, content) = upLoadImage
            body = EntityUtils.toFileBody(content, formName, filePath, mimeType)
            // Sends one request per picked item. Each success callback overwrites iconPath, so the
            // last upload to answer decides the portrait.
            mPresenter?.upLoadUserIcon(authorization, body)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a completed pick with a non-empty result triggers the token request; a cancelled
        // pick leaves the previous picture and iconPath in place.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    iconList = PictureSelector.obtainMultipleResult(data)
                    if (iconList.isNotEmpty()) {
                        getUserToken()
                    }
                }
            }
        }
    }

    override fun getTokenSuccess(entity: TokenEntity) {
        uploadFile(entity)
    }

    override fun onError(message: String) {
        showToast(message)
    }

    override fun requestRegisterSuccess(entity: JSONObject) {
        UserDataUtils.setUserBean(entity.toJSONString())
        // userId and sessionId are taken from the server reply and stored alongside the full user
        // JSON saved just above.
        SharedPreferenceUtil.put(this,"userId",entity.getIntValue("userId"))
        SharedPreferenceUtil.put(this,"sessionId",entity.getString("sessionId"))
        // Reads the bean back after setUserBean, so the IM login and the socket both use the user
        // that was just saved.
        UserDataUtils.loginIM(UserDataUtils.getUserBean())
        UserDataUtils.connectSocket(UserDataUtils.getUserBean().userId)
        //上报注册安装
        OpenInstall.reportRegister()
        val intent = Intent()
        // CLEAR_TASK together with NEW_TASK drops the whole guide stack, so pressing Back in
        // MainActivity does not return to registration.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        next(MainActivity::class.java,intent)
        // All four of these preference flags are set to true right after registration.
        SharedPreferenceUtil.put(this,"im_notify",true)
        SharedPreferenceUtil.put(this,"shake",true)
        SharedPreferenceUtil.put(this,"audio",true)
        SharedPreferenceUtil.put(this,"float",true)
        ZhuGeUtils.registerSuccess(this,ZhuGeConstants.REGISTER_SUCCESS)
    }

    /**
     * Handles one successful upload: stores the returned filePath, enables registration, hides the
     * placeholder image and tip, and loads the picture from the upload host into the round avatar.
     */
    override fun upLoadFileSuccess(jsonObject: JSONObject) {
        iconPath = jsonObject.getString("filePath")
        findViewById<Button>(R.id.btn_started_dating).isEnabled = true
        findViewById<ImageView>(R.id.iv_photo).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        Glide.with(this).load("http://common-upload.cos.example/${iconPath}").into(findViewById<CircleImageView>(R.id.civ_icon))
    }

    /**
     * A failure is both shown to the user and reported through ZhuGeUtils with the server message.
     */
    override fun requestRegisterFailed(message: String) {
        showToast(message)
        ZhuGeUtils.registerFailed(this,ZhuGeConstants.REGISTER_FAILED,message)
    }

}
