/*
 * Host guide screen. start asks the presenter for guide entries, and queryConfigSuccess keeps only
 * those of type 3 for the list. The next button hands UploadInfoActivity to next without ending
 * this screen. It also holds the face-check chain: a token reply starts the RPVerify native flow,
 * whose end asks the presenter for the result. Success moves on to UploadInfoActivity and calls
 * AppManager's finishActivity, while failure only shows a message.
 */
package com.normerex.kiki.ui.activity.face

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
import com.normerex.kiki.mvp.contract.HostGuideContract
import com.normerex.kiki.mvp.presenter.HostGuidePresenter
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.ui.adapter.AuthGuideAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import kotlinx.android.synthetic.main.activity_host_guide.*

class HostGuideActivity : KiKiBaseMvpActivity<HostGuideContract.View,HostGuideContract.Presenter>(),
    HostGuideContract.View {

    // Null until initView runs, so entries arriving earlier are skipped by the safe call.
    private var adapter: AuthGuideAdapter? = null
    private var list = arrayListOf<AuthEntity>()

    override fun getCreatePresenter(): HostGuideContract.Presenter
        = HostGuidePresenter()

    override fun attachLayoutRes() = R.layout.activity_host_guide

    override fun initView() {
        super.initView()
        setTitleAndBack(getString(R.string.title_host_auth))
        Glide.with(this).load("http://common-upload.example/" + UserDataUtils.getUserBean().portrait).into(civ_icon)
        host_recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = AuthGuideAdapter(list)
        host_recyclerview.adapter = adapter
        btn_next.setOnClickListener { onNext() }
    }

    // Unlike queryAliFaceSuccess, this leaves the current screen in place.
    private fun onNext(){
        next(UploadInfoActivity::class.java)
    }

    private fun startAuth(){
        val params = JSONObject()
        params["imgUrl"] = UserDataUtils.getUserBean().portrait
        params["userId"]= UserDataUtils.getUserBean().userId
        mPresenter?.queryAliFaceToken(params)
    }

    // onFinish hides the loader and asks for the outcome with the token's bizId and bizType,
    // whatever rpResult reports.
    private fun startFace(bean: QueryAliFaceTokenBean) {
        showLoading()
        RPVerify.startByNative(this, bean.verifyToken ,object :
            RPEventListener {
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

    override fun start() {
        queryAuthInfo()
    }

    private fun queryAuthInfo(){
        // Only entries of type 3 are kept from this response in queryConfigSuccess.
        val request = VipConfigRequest("3", 2)
        mPresenter?.queryAuthInfo(request)
    }

    override fun queryAliFaceTokenSuccess(bean: QueryAliFaceTokenBean) {
        startFace(bean)
    }

    override fun requestFailed(message: String) {
        showToast(message)
    }

    override fun queryAliFaceSuccess(bean: QueryAliFaceResultBean) {
        next(UploadInfoActivity::class.java)
        AppManager.getAppManager().finishActivity()

    }

    // The user stays on this screen after a failed face check and can try again.
    override fun requestFaceFailed(message: String) {
        showToast(message)
    }

    // The parameter shadows the field; matching entries are appended in order, and none leaves the
    // list empty.
    override fun queryConfigSuccess(list: ArrayList<AuthEntity>) {
        list.forEach {
            if (it.type==3) {
                adapter?.addData(it)
            }
        }
    }
}
