/*
 * Face-verification guide screen. start asks the presenter for guide entries, and
 * queryConfigSuccess keeps only those of type 4 for the list shown through AuthGuideAdapter.
 * Tapping the start button requests a verify token with the user's portrait and id. A token leads
 * into the RPVerify native flow, and when that flow finishes the presenter is asked for the
 * result. Either outcome hands AuthCenterActivity an intent with "result" 1 or 2 via next, then
 * calls AppManager's finishActivity.
 */
package com.normerex.kiki.ui.activity.face

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.AuthEntity
import com.normerex.kiki.bean.QueryAliFaceResultBean
import com.normerex.kiki.bean.QueryAliFaceTokenBean
import com.normerex.kiki.mvp.contract.FaceGuideContract
import com.normerex.kiki.mvp.presenter.FaceGuidePresenter
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.ui.adapter.AuthGuideAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import kotlinx.android.synthetic.main.activity_face_guide.*

class FaceGuideActivity : KiKiBaseMvpActivity<FaceGuideContract.View,FaceGuideContract.Presenter>(),
    FaceGuideContract.View {

    // Stays null until initView builds it; before then the safe calls in queryConfigSuccess add
    // nothing.
    private var adapter: AuthGuideAdapter? = null
    // Backing list given to the adapter; rows reach it only through adapter.addData.
    private var list = arrayListOf<AuthEntity>()


    override fun start() {
        queryAuthInfo()

    }

    private fun queryAuthInfo(){
        val request = VipConfigRequest("4", 2)
        mPresenter?.queryAuthInfo(request)
    }

    // The parameter shadows the field of the same name. Entries are appended in response order,
    // and a response with no type 4 entries leaves the list empty.
    override fun queryConfigSuccess(list: ArrayList<AuthEntity>) {
        list.forEach {
            if (it.type==4) {
                adapter?.addData(it)
            }
        }

    }

    override fun getCreatePresenter(): FaceGuideContract.Presenter
        = FaceGuidePresenter()

    override fun attachLayoutRes() = R.layout.activity_face_guide

    override fun initView() {
        super.initView()
        setTitleAndBack(getString(R.string.face_icon_auth))
       Glide.with(this).load("http://common-upload.example/" + UserDataUtils.getUserBean().portrait).into(civ_icon)
        btn_start.setOnClickListener { startAuth() }

        face_recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = AuthGuideAdapter(list)
        face_recyclerview.adapter = adapter
    }

    private fun startAuth(){
        // Request body for the verify token, built from the stored user bean.
        val params = JSONObject()
            params["imgUrl"] = UserDataUtils.getUserBean().portrait
            params["userId"]= UserDataUtils.getUserBean().userId
        mPresenter?.queryAliFaceToken(params)
    }

    override fun queryAliFaceTokenSuccess(bean: QueryAliFaceTokenBean) {
        startFace(bean)
    }

    override fun requestFailed(message: String) {
        showToast(message)

    }

    // Result 1 marks success for AuthCenterActivity; CLEAR_TOP is set so an existing instance
    // above the stack is reused.
    override fun queryAliFaceSuccess(bean: QueryAliFaceResultBean) {
        val intent = Intent()
        intent.putExtra("result",1)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        next(AuthCenterActivity::class.java,intent)
        AppManager.getAppManager().finishActivity()
    }

    // Same return path as success but with result 2, after the message is shown.
    override fun requestFaceFailed(message: String) {
        showToast(message)
        val intent = Intent()
        intent.putExtra("result",2)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        next(AuthCenterActivity::class.java,intent)
        AppManager.getAppManager().finishActivity()
    }

    private fun startFace(bean: QueryAliFaceTokenBean) {
        showLoading()
        // The loader stays up while the native flow runs. Whatever rpResult holds, onFinish hides
        // it and asks the presenter for the outcome using the token's bizId and bizType, so
        // success and failure arrive through queryAliFaceSuccess or requestFaceFailed.
        RPVerify.startByNative(this, bean.verifyToken ,object : RPEventListener {

            override fun onFinish(rpResult: RPResult, s: String, s1: String) {
                hideLoading()
                val params = JSONObject()
                    params["bizId"] = bean?.bizId
                    params["bizType"] = bean?.bizType
                    params["userId"] = UserDataUtils.getUserBean().userId
                mPresenter?.queryAliFaceResult(params)
            }
        })
    }

}
