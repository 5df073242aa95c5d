/*
 * Lets the user pick one gallery image, crops it to a square, previews it and uploads it, then
 * passes the path the server returns on to the face-verification screen. Each pick starts a chain
 * of calls: onActivityResult shows the preview and calls getUserToken, and the presenter answers
 * through getTokenSuccess, which calls uploadFile. When the upload succeeds, upLoadFaceSuccess
 * stores filePath in faceImage and in shared preferences, then restyles and enables btn_face. The
 * loading indicator opened in getUserToken is closed by upLoadFaceSuccess or requestFailed.
 */
package com.normerex.kiki.ui.activity.face

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.GetUrlToken
import com.normerex.kiki.mvp.contract.LoadFaceImageContract
import com.normerex.kiki.mvp.presenter.LoadFaceImagePresenter
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.utils.LogUtil
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.utils.EntityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.util.ArrayList

/**
 * 上传人像照片
 */
class LoadFaceImageActivity : KiKiBaseMvpActivity<LoadFaceImageContract.View, LoadFaceImageContract.Presenter>(), LoadFaceImageContract.View {

    /**
     * Holds the latest pick result. uploadFile reads it only after the token round trip, so it
     * must still hold that pick when getTokenSuccess arrives.
     */
    var picList: List<LocalMedia> = ArrayList()
    /**
     * Stays null until an upload succeeds, and is overwritten by each later successful upload.
     */
    private var faceImage:String? = null

    override fun getCreatePresenter(): LoadFaceImageContract.Presenter {
        return LoadFaceImagePresenter()
    }

    override fun  attachLayoutRes(): Int = R.layout.activity_load_face_image

    override fun initView() {
        super.initView()
        setTitleAndBack(getString(R.string.title_verity_person))
        initListener()
    }

    private fun initListener() {

        findViewById<Button>(R.id.btn_face).setOnClickListener {
            val intent = Intent()
            // StartFaceVerityActivity.start reads this extra and asks for a verification token
            // only when the value is non-empty.
            intent.putExtra("faceImage",faceImage)
            next(StartFaceVerityActivity::class.java,intent)
        }

        findViewById<FrameLayout>(R.id.fl_load).setOnClickListener {
            selectImg()
        }
    }

    private fun selectImg() {
        // Exactly one image, compressed, cropped with a fixed 1:1 frame that can be scaled but not
        // rotated or freely reshaped. The result comes back to onActivityResult under
        // CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .maxSelectNum(1)
            .minSelectNum(1)
            .compress(true)
            .imageSpanCount(3)
            .enableCrop(true)
            .circleDimmedLayer(false)
            .freeStyleCropEnabled(false)
            .showCropGrid(true)
            .showCropFrame(true)
            .rotateEnabled(false)
            .scaleEnabled(true)
            .isDragFrame(false)
            .withAspectRatio(1,1)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Other request codes and cancelled picks do nothing, so the previous preview, picList
            // and faceImage stay as they were.
            PictureConfig.CHOOSE_REQUEST -> if (resultCode == Activity.RESULT_OK) {
                val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                picList = selectList
                // An empty result stops the chain here: no preview is shown and no token is
                // requested.
                if (picList.isNotEmpty()) {
                    val media = picList[0]
                    LogUtil.loge("PATH", media.path)
                    Glide.with(this).load(media.path).into(findViewById<ImageView>(R.id.iv_image))
                    getUserToken()
                }
            }
        }
    }

    private fun getUserToken() {
        showLoading()
        val obj = JSONObject()
        // The string "0" is sent when the stored userId is empty; uploadFile applies the same
        // fallback.
        obj["userId"] = if (!TextUtils.isEmpty(UserDataUtils.getUserBean().userId)) UserDataUtils.getUserBean().userId else "0"
        getMPresenter()!!.getToken(obj)
    }


    override fun getTokenSuccess(bean: GetUrlToken) {
        uploadFile(bean)
    }

    override fun upLoadFaceSuccess(bean: JSONObject) {
        hideLoading()
        faceImage = bean.getString("filePath")
        SharedPreferenceUtil.put(getMContext(),"filePath",faceImage)
        findViewById<Button>(R.id.btn_face).setBackgroundResource(R.drawable.btn_black_round_bg)
        findViewById<Button>(R.id.btn_face).isEnabled = true
    }

    override fun requestFailed(msg: String) {
        hideLoading()
    }

    override fun start() {

    }


    private fun uploadFile(bean: GetUrlToken) {
        // The token goes in the standard HTTP bearer form "Bearer <access_token>".
        val token = "Bearer " + bean.access_token
        val obj = JSONObject()
        obj["userId"] = if (!TextUtils.isEmpty(UserDataUtils.getUserBean().userId)) UserDataUtils.getUserBean().userId else "0"

        for (media in picList){

            val path:String
            // Because cropping is on, cutPath is normally set. When it is empty, the compressed
            // file from compress(true) is used instead.
            if (!TextUtils.isEmpty(media.cutPath)){
                path = media.cutPath
            }else{
                path = media.compressPath
            }
            // This local list shadows the picList field and holds only the one request built for
            // this media item. Its fields are then passed in the argument order that
            // EntityUtils.toFileBody takes.
            val picList = ArrayList<UploadRequest>()
            picList.add(UploadRequest("file",path, "multipart/form-data",obj.toJSONString()))
            val convert = EntityUtils.toFileBody(picList[0].json, picList[0].fileParam, picList[0].path, picList[0].type)
            getMPresenter()?.upLoadFaceImage(token,convert)
        }
    }
}
