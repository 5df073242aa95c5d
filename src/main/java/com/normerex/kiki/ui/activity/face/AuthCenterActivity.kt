/*
 * Shows two verification sections, one for host and one for face, each with a grid of config items
 * and a status button. start() sends a user-info request and a config request. The user-info reply
 * refreshes the cached user and restyles both buttons; the config reply sorts items into the two
 * grids and sets the section titles. Button clicks branch on the status fields of userBean and
 * either open a guide screen or show a dialog. A failed host status first asks the presenter for
 * the reason; its reply then opens the failure dialog.
 */
package com.normerex.kiki.ui.activity.face

import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.AuthEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.mvp.contract.AuthCenterContract
import com.normerex.kiki.mvp.presenter.AuthCenterPresenter
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.ui.adapter.AuthAdapter
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import kotlinx.android.synthetic.main.activity_auth_center.*

/**
 * 认证中心
 */
class AuthCenterActivity : KiKiBaseMvpActivity<AuthCenterContract.View, AuthCenterContract.Presenter>(), AuthCenterContract.View {
    // Created in initView and filled in queryConfigSuccess; the null-safe calls there skip adding
    // if initView has not run.
    private var hostAdapter: AuthAdapter? = null
    private var faceAdapter: AuthAdapter? = null
    // These backing lists are handed to the adapters when they are built, and queryConfigSuccess
    // clears them before each reload.
    private val hostList = ArrayList<AuthEntity>()
    private val faceList = ArrayList<AuthEntity>()
    // Read from the launching intent's "result" extra in start(); it is 0 when the extra is
    // absent.
    private var resultCode:Int = 0
    // Starts as the cached user and is replaced after the fetch in queryUserInfoSuccess, so clicks
    // before that reply act on the cached status.
    private var userBean:UserBean? = null

    override fun getCreatePresenter(): AuthCenterContract.Presenter {
        return AuthCenterPresenter()
    }

    override fun initView() {
        super.initView()
        val title = getString(R.string.title_auth_center)
        setTitleAndBack(title)
        userBean = UserDataUtils.getUserBean()

        // The host grid has 4 columns and the face grid has 3.
        host_recyclerview.layoutManager = GridLayoutManager(this, 4)
        hostAdapter = AuthAdapter(hostList)
        host_recyclerview.adapter = hostAdapter

        face_recyclerview.layoutManager = GridLayoutManager(this, 3)
        faceAdapter = AuthAdapter(faceList)
        face_recyclerview.adapter = faceAdapter

        btn_to_face.setOnClickListener { toFace() }
        btn_to_host.setOnClickListener { toHost() }
    }

    // Only authentication == 1 counts as verified and shows the success dialog; null, 0 or any
    // other value opens FaceGuideActivity.
    private fun toFace() {
        val authentication = userBean?.authentication
        if (authentication == null || authentication != 1) {
            next(FaceGuideActivity::class.java)
        }else{
            showFaceVerifySuccess()
        }
    }

    // anchorAuthen 0 opens the guide, 1 shows the in-progress dialog, 2 fetches the rejection
    // reason and 3 shows the success dialog; null or any other value does nothing.
    private fun toHost() {
        when (userBean?.anchorAuthen) {
            0 -> {
                next(HostGuideActivity::class.java)
            }
            1 -> {
                showHostVerifyIng()
            }
            2 -> {
                queryFailedReason()
            }
            3 -> {
                showHostVerifySuccess()
            }
        }
    }

    // The reason arrives asynchronously through queryFailedReasonSuccess, which then shows the
    // failure dialog.
    private fun queryFailedReason() {
        val json = JSONObject()
        json["userId"] = UserDataUtils.getUserBean().userId
        mPresenter?.queryFailedReason(json)
    }

    private fun showHostVerifySuccess(){
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_host_success)
            .setConvertListener(AuthCenterActivityShowHostVerifySuccessClosure())
            .show(supportFragmentManager)
    }

    // Shows the rejection text; "restart" closes the dialog and sends the user back through
    // HostGuideActivity.
    private fun showHostVerifyError(description: String) {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_host_failed)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
                    // The !! throws if the holder is null or the layout lacks tv_failed_reason.
                    holder?.getView<TextView>(R.id.tv_failed_reason)!!.text = description
                    holder?.setOnClickListener(R.id.iv_close) {
                        dialog?.dismiss()
                    }
                    holder?.setOnClickListener(R.id.btn_restart) {
                        dialog?.dismiss()
                        next(HostGuideActivity::class.java)
                    }
                }
            })
            .show(supportFragmentManager)
    }

    // Both close and confirm only dismiss the dialog; no status changes here.
    private fun showHostVerifyIng() {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_host_ing)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
                    holder?.setOnClickListener(R.id.iv_close) {
                        dialog?.dismiss()
                    }
                    holder?.setOnClickListener(R.id.btn_yes) {
                        dialog?.dismiss()
                    }
                }
            })
            .show(supportFragmentManager)
    }

    private fun showFaceVerifySuccess() {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_face_success)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
                    holder?.setOnClickListener(R.id.iv_close) {
                        dialog?.dismiss()
                    }
                    holder?.setOnClickListener(R.id.btn_yes) {
                        dialog?.dismiss()
                    }
                }
            })
            .show(supportFragmentManager)
    }

    // Both requests are sent together, and each reply comes back through its own callback in
    // whatever order the presenter delivers them.
    override fun start() {
        queryUserInfo()
        resultCode = intent.getIntExtra("result", 0)
        queryAuthInfo()
    }

    /**
     * 获取特权配置信息
     */
    private fun queryAuthInfo() {
        // The type list "3,4,5,6" matches the four type codes that queryConfigSuccess dispatches
        // on.
        val request = VipConfigRequest("3,4,5,6", 1)
        mPresenter?.queryAuthInfo(request)
    }

    /**
     * 获取用户基本信息
     */
    private fun queryUserInfo() {
        // The same id is used for userId and fid, so this fetches the current user's own record.
        val userId = UserDataUtils.getUserBean().userId
        val fid = UserDataUtils.getUserBean().userId
        val request = QueryUserInfoRequest(userId, fid)
        mPresenter?.queryUserInfo(request)
    }

    // The fetched entity overwrites the cached user, so the old sessionId is read first, set back
    // on the bean from getUserBean(), and also written to preferences. After that, userBean and
    // the buttons reflect the fresh status.
    override fun queryUserInfoSuccess(entity: UserBean) {
        val sessionId = UserDataUtils.getUserBean().sessionId
        UserDataUtils.setUserBean(JSON.toJSONString(entity))
        UserDataUtils.getUserBean().sessionId = sessionId
        SharedPreferenceUtil.put(this, "sessionId", sessionId)
        userBean = UserDataUtils.getUserBean()
        updateUi()
    }

    // For anchorAuthen, 0 and 2 get white text on black or red, while 1 and 3 share the
    // black-on-white style with different labels. Any other value leaves the host button as it
    // was.
    private fun updateUi() {
        when(userBean?.anchorAuthen) {
            0 -> {
                btn_to_host.text = getString(R.string.to_verify)
                btn_to_host.setBackgroundResource(R.drawable.btn_round_black24)
                btn_to_host.setTextColor(resources.getColor(R.color.color_FFFFFF))
            }
            1 -> {
                btn_to_host.text = getString(R.string.verify_ing)
                btn_to_host.setBackgroundResource(R.drawable.bg_round_black_white24)
                btn_to_host.setTextColor(resources.getColor(R.color.color_FF000000))
            }
            2 -> {
                btn_to_host.text = getString(R.string.verify_restart)
                btn_to_host.setBackgroundResource(R.drawable.bg_round_red24)
                btn_to_host.setTextColor(resources.getColor(R.color.color_FFFFFF))
            }
            3 -> {
                btn_to_host.text = getString(R.string.verify_ok)
                btn_to_host.setBackgroundResource(R.drawable.bg_round_black_white24)
                btn_to_host.setTextColor(resources.getColor(R.color.color_FF000000))
            }
        }

        // This mirrors toFace: anything but 1 is shown as "to verify".
        val authentication = userBean?.authentication
        if (authentication == null || authentication != 1) {
            btn_to_face.text = getString(R.string.to_verify)
            btn_to_face.setBackgroundResource(R.drawable.btn_round_black24)
            btn_to_face.setTextColor(resources.getColor(R.color.color_FFFFFF))
        }else{
            btn_to_face.text = getString(R.string.verify_ok)
            btn_to_face.setBackgroundResource(R.drawable.bg_round_black_white24)
            btn_to_face.setTextColor(resources.getColor(R.color.color_FF000000))
        }
    }

    override fun onFailed(message: String) {
        showToast(message)
    }

    // If reading "description" or showing the dialog throws, the dialog falls back to the fixed
    // text "未知错误".
    override fun queryFailedReasonSuccess(json: JSONObject) {
        try {
            val description = json.getString("description")
            showHostVerifyError(description)
        }catch (e:Exception){
            showHostVerifyError("未知错误")
        }
    }

    // For example, with items [type 3 A, type 5 T, type 7 X], A goes into the host grid, the host
    // title becomes T and X is ignored. Types 4 and 6 feed the face grid and the face title in the
    // same way.
    override fun queryConfigSuccess(list: ArrayList<AuthEntity>) {
        hostList.clear()
        faceList.clear()
        for (authEntity in list){
            when(authEntity.type){
                3 -> {
                    hostAdapter?.addData(authEntity)
                }
                4 -> {
                    faceAdapter?.addData(authEntity)
                }
                5 -> {
                    tv_host_title.text = authEntity.title
                }
                6 -> {
                    tv_face_title.text = authEntity.title
                }
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_auth_center
    }
}
