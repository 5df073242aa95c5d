/*
 * Shows the outcome of face verification from the string extra "result"; only the exact value
 * "success" counts as passed. On success it shows the success image and text, reports the
 * "pa_success" effect point and saves the user bean with authentication set to 1. The button then
 * leads to FaceVerityActivity after success, or to LoadFaceImageActivity to try again.
 */
package com.normerex.kiki.ui.activity.face

import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.fm.openinstall.OpenInstall
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.mvp.contract.FaceResultContract
import com.normerex.kiki.mvp.presenter.FaceResultPresenter
import com.normerex.kiki.utils.UserDataUtils
import kotlinx.android.synthetic.main.activity_face_result.*

class FaceResultActivity : KiKiBaseMvpActivity<FaceResultContract.View,FaceResultContract.Presenter>(),
    FaceResultContract.View {

    // Set in start and read again in verityResult, so the button's target matches the screen
    // shown.
    private var result:String? = null
    override fun getCreatePresenter(): FaceResultContract.Presenter
        = FaceResultPresenter()

    override fun attachLayoutRes() = R.layout.activity_face_result

    override fun initView() {
        super.initView()
        setTitle(getString(R.string.title_verity_person))

        initListener()

    }

    private fun initListener() {
        btn_verity.setOnClickListener { verityResult() }
    }

    override fun start() {
        result = intent.getStringExtra("result")
        // A missing extra or any other text, such as "fail", goes to the error branch.
        if (!TextUtils.isEmpty(result) && "success" == result) {
            veritySuccess()
            OpenInstall.reportEffectPoint("pa_success", 1L)
        } else {
            verityError()
        }
    }

    private fun verityError() {
       Glide.with(this).load(R.mipmap.icon_verity_error).into(iv_result)
        btn_verity.text = getString(R.string.restart_verity)
        tv_result.text = getString(R.string.face_verity_error)
    }

    private fun veritySuccess() {
        Glide.with(this).load(R.mipmap.icon_verity_success).into(iv_result)
        btn_verity.text = getString(R.string.complete)
        tv_result.text = getString(R.string.face_liveness_success)
        //更新userBean
        val userBean = UserDataUtils.getUserBean()
        userBean.authentication=1
        UserDataUtils.setUserBean(JSON.toJSONString(userBean))
    }

    // CLEAR_TOP is set for both targets, so an instance already on the stack is brought forward.
    private fun verityResult() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (!TextUtils.isEmpty(result) && "success" == result){
            next(FaceVerityActivity::class.java,intent)
        }else{
            next(LoadFaceImageActivity::class.java,intent)
        }
    }


}
