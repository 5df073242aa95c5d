/*
 * Runs face verification for the stored image path passed in by LoadFaceImageActivity. start reads
 * the faceImage extra and, if it is non-empty, asks the presenter for a token, which
 * queryAliFaceTokenSuccess saves in tokenBean. Pressing btn_start passes verifyToken to
 * RPVerify.startByNative. When that finishes, bizId, bizType and userId are sent to query the
 * outcome. FaceResultActivity then opens with "success" or "error", depending on which callback
 * answers.
 */
package com.normerex.kiki.ui.activity.face

import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import com.alibaba.fastjson.JSONObject
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.QueryAliFaceResultBean
import com.normerex.kiki.bean.QueryAliFaceTokenBean
import com.normerex.kiki.mvp.contract.StartFaceVerityContract
import com.normerex.kiki.mvp.presenter.StartFaceVerityPresenter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast

/**
 * 发起人脸识别
 */
class StartFaceVerityActivity : KiKiBaseMvpActivity<StartFaceVerityContract.View, StartFaceVerityContract.Presenter>(), StartFaceVerityContract.View{
    /**
     * Null until queryAliFaceTokenSuccess runs. Until then, startFace passes a null verifyToken
     * and null bizId and bizType.
     */
    private var tokenBean: QueryAliFaceTokenBean? = null

    override fun getCreatePresenter(): StartFaceVerityContract.Presenter {
        return StartFaceVerityPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_start_face_verity
    }

    override fun initView() {
        super.initView()
        setTitleAndBack(getString(R.string.title_verity_person))
        initListener()
    }

    private fun initListener() {
        findViewById<Button>(R.id.btn_start).setOnClickListener {
            startFace()
        }
    }

    override fun start() {
        val faceImage = intent.getStringExtra("faceImage")
        // With an empty extra no token is requested and no loading is shown, so tokenBean stays
        // null.
        if (!TextUtils.isEmpty(faceImage)){
            showLoading()
            getAliToken(faceImage)
        }
    }

    private fun getAliToken(faceImage: String?) {
        val obj = JSONObject()
        obj["imgUrl"] = faceImage
        obj["userId"] = UserDataUtils.getUserBean().userId
        getMPresenter()?.queryAliFaceToken(obj)
    }

    private fun  startFace() {
        // This indicator is closed by queryAliFaceSuccess or requestFaceFailed once the result
        // query answers.
        showLoading()
        RPVerify.startByNative(this, tokenBean?.verifyToken,
            object : RPEventListener {
                // rpResult and both strings are ignored; the result screen depends only on the
                // server query sent below.
                override fun onFinish(rpResult: RPResult, s: String, s1: String) {
                    val obj = JSONObject()
                    obj["bizId"] = tokenBean?.bizId
                    obj["bizType"] = tokenBean?.bizType
                    obj["userId"] = UserDataUtils.getUserBean().userId
                    getMPresenter()?.queryAliFaceResult(obj)
                }
            })
    }

    override fun queryAliFaceSuccess(bean: QueryAliFaceResultBean) {
        hideLoading()
        val intent = Intent()
        intent.putExtra("result","success")
        next(FaceResultActivity::class.java,intent)
    }

    override fun queryAliFaceTokenSuccess(bean: QueryAliFaceTokenBean) {
        hideLoading()
        tokenBean = bean
    }

    /**
     * Shows the message and closes this screen without opening the result screen.
     */
    override fun requestFailed(message: String) {
        showToast(this,message)
        finish()
    }

    override fun requestFaceFailed(message: String) {
        showToast(this,message)
        hideLoading()
        val intent = Intent()
        intent.putExtra("result","error")
        next(FaceResultActivity::class.java,intent)
    }
}
