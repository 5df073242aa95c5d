/*
 * Shows the signed-in user's profile screen. It reads the cached user from UserDataUtils, asks the
 * presenter to refresh that user and two unread counters, and redraws from the cache when results
 * come back. Replacing the avatar is a chain of callbacks: a tap on the avatar while its review
 * status is 0 opens the picker through the presenter, then onActivityResult asks for a token,
 * getTokenSuccess uploads each picked file, upLoadFileSuccess requests the portrait update, and
 * updateIconSuccess shows a dialog and refetches. picList carries picker results from
 * onActivityResult to uploadFile, and handler with iconRunnable hides the failed-review banner
 * after a delay; onPause cancels that hide. The data is fetched again on lazy load, on resume, on
 * pull-to-refresh, on return from the editor and on pay result events.
 */
package com.normerex.kiki.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.YunXinUserInfo
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.event.PayResultEvent
import com.normerex.kiki.mvp.contract.MeContract
import com.normerex.kiki.mvp.presenter.MePresenter
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.RequestUserId
import com.normerex.kiki.request.UpdateIconRequest
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.ui.activity.ChatActivity
import com.normerex.kiki.ui.activity.face.AuthCenterActivity
import com.normerex.kiki.ui.activity.me.EditInfoActivity
import com.normerex.kiki.ui.activity.me.LikeMeActivity
import com.normerex.kiki.ui.activity.me.LikeToMeActivity
import com.normerex.kiki.ui.activity.me.MeActiveActivity
import com.normerex.kiki.ui.activity.me.MeBagActivity
import com.normerex.kiki.ui.activity.me.MePhotoActivity
import com.normerex.kiki.ui.activity.me.ReadMeActivity
import com.normerex.kiki.ui.activity.me.SystemSettingActivity
import com.normerex.kiki.ui.activity.me.VipGuideActivity
import com.normerex.kiki.utils.NimUtil
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.base.BaseMvpFragment
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.EntityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zhuge.analysis.stat.ZhugeSDK

import kotlinx.android.synthetic.main.fragment_me.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我
 */
class MeFragment : BaseMvpFragment<MeContract.View, MeContract.Presenter>(), MeContract.View,
    View.OnClickListener, OnRefreshListener {
    /**
     * Request code for EditInfoActivity launches; onActivityResult refetches user info when a
     * launch with this code returns RESULT_OK.
     */
    private val CHANGE_INFO_REQUEST_CODE = 1
    /**
     * Set in onActivityResult from the picker and read by uploadFile when the token arrives;
     * uploadFile uses !! on it, so it must be set before getTokenSuccess fires.
     */
    private var picList: List<LocalMedia>? = null
    private var typeface: Typeface? = null
    /**
     * Posts iconRunnable with a delay; onPause removes any pending post so the banner view is not
     * touched while paused.
     */
    private val handler = Handler()
    /**
     * Hides the failed-review banner; setUserData posts it 3 seconds after showing that banner for
     * portraitStatus 0.
     */
    private val iconRunnable = Runnable {
        ll_icon_status.visibility = View.GONE
    }

    override fun createPresenter(): MeContract.Presenter {
        return MePresenter()
    }

    /**
     * Listeners are attached once per view creation; the data itself arrives later through
     * lazyLoad, onResume and the success callbacks.
     */
    override fun initView(view: View) {
        super.initView(view)
        refreshLayout.setOnRefreshListener(this)
        initListener()
    }

    /**
     * Draws from the cached bean rather than from a response argument, so a caller must store the
     * bean first, as queryUserInfoSuccess does. If no bean is cached, nothing is changed.
     */
    private fun setUserData() {
        val userBean = UserDataUtils.getUserBean()
        if (userBean != null) {

            // Gender 0 shows both the VIP centre entry and the VIP logo; any other value hides
            // both.
            if (userBean.gender == 0) {
                rl_vip_center.visibility = View.VISIBLE
                iv_vip_logo.visibility = View.VISIBLE
            } else {
                iv_vip_logo.visibility = View.GONE
                rl_vip_center.visibility = View.GONE
            }

            // context!! throws if the fragment is detached when a response reaches this point.
            Glide.with(context!!)
                .load("http://upload.example/" + userBean.portrait)
                .into(civ_icon)
            tv_name.text = userBean.nickName
            tv_sign.text = userBean.sign

            // An empty sign is replaced by the placeholder text, which overwrites the value set
            // just above.
            val signText = userBean.sign
            when {
                signText.isEmpty() -> tv_sign.text = "你很懒,什么都没有写"
                else -> tv_sign.text = userBean.sign
            }

            tv_me_like_count.text = userBean.likeNumber.toString()
            tv_like_me_count.text = userBean.likeToNumber.toString()
            tv_look_me_count.text = userBean.readMeNumber.toString()

            // superVip is checked before vip, so a user with both flags gets the svip icon; either
            // flag shows the opened label.
            if (userBean.superVip == 1) {
                iv_vip_logo.setImageResource(R.mipmap.icon_up_svip)
                tv_vip_status.text = context!!.getString(R.string.opened_vip)
            } else if (userBean.vip == 1) {
                iv_vip_logo.setImageResource(R.mipmap.icon_up_vip)
                tv_vip_status.text = context!!.getString(R.string.opened_vip)
            } else {
                iv_vip_logo.setImageResource(R.mipmap.icon_not_vip)
                tv_vip_status.text = context!!.getString(R.string.open_vip)
            }

            // Status values other than 0, 1 and 2 leave the banner visibility as it was.
            when (userBean.portraitStatus) {
                0 -> {
                    //审核失败
                    rl_icon_status.visibility = View.VISIBLE
                    ll_icon_status.visibility = View.VISIBLE
                    tv_icon_status.text = context?.getString(R.string.review_failed)
                    // Every redraw with status 0 posts another runnable. For example, a resume
                    // followed by a pull-to-refresh within 3 s leaves two posts pending, and the
                    // banner hides when the first one runs; removeCallbacks in onPause clears all
                    // of them.
                    handler.postDelayed(iconRunnable, 3 * 1000.toLong())
                }
                1 -> {
                    //审核中
                    rl_icon_status.visibility = View.VISIBLE
                    tv_icon_status.text = context?.getString(R.string.review_ing)
                    ll_icon_status.visibility = View.GONE
                }
                2 -> {
                    //审核通过
                    rl_icon_status.visibility = View.GONE
                    ll_icon_status.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Most views route to this fragment's onClick; iv_tips gets its own listener that only hides
     * itself.
     */
    private fun initListener() {
        iv_edit.setOnClickListener(this)
        ll_like_me.setOnClickListener(this)
        ll_like_to.setOnClickListener(this)
        ll_read_me.setOnClickListener(this)
        rl_vip_center.setOnClickListener(this)

        ll_verity.setOnClickListener(this)
        ll_me_bag.setOnClickListener(this)
        ll_me_active.setOnClickListener(this)
        ll_me_photo.setOnClickListener(this)
        ll_system_setting.setOnClickListener(this)
        ll_feedback.setOnClickListener(this)

        civ_icon.setOnClickListener(this)
        iv_tips.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                iv_tips.visibility = View.GONE
            }
        })
    }

    /**
     * Fires the same three queries as onResume and updateData; each response updates separate
     * views, so their order does not matter.
     */
    override fun lazyLoad() {
        queryUserInfo()
        queryReadMeCount()
        queryLikeMeCount()
    }

    override fun onResume() {
        super.onResume()
        queryUserInfo()
        queryLikeMeCount()
        queryReadMeCount()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(iconRunnable)
    }

    /**
     * Requests the user's own profile by passing the cached userId as both arguments; unlike
     * setUserData, this does not check for a missing cached bean.
     */
    private fun queryUserInfo() {
        var userId = UserDataUtils.getUserBean().userId
        val value = QueryUserInfoRequest(userId, UserDataUtils.getUserBean().userId)
        mPresenter?.queryUserInfo(value)
    }

    /**
     * sessionId is read before the cache is overwritten, because the server entity replaces the
     * stored bean; it is then set on the new bean and saved to shared preferences so the session
     * is kept.
     */
    override fun queryUserInfoSuccess(entity: UserBean) {
        val sessionId = UserDataUtils.getUserBean().sessionId
        UserDataUtils.setUserBean(JSON.toJSONString(entity))
        UserDataUtils.getUserBean().sessionId = sessionId
        SharedPreferenceUtil.put(context, "sessionId", sessionId)
        setUserData()
    }

    private fun queryLikeMeCount() {
        val value = RequestUserId(UserDataUtils.getUserBean().userId)
        mPresenter?.queryLikeMeCount(value)
    }

    /**
     * Shows a "+n" badge when unReadNum is above 0; for example, 3 becomes "+3". A missing key
     * reads as 0 through getIntValue and hides the badge.
     */
    override fun queryLikeMeCountSuccess(json: JSONObject) {
        if (json.getIntValue("unReadNum") > 0) {
            tv_like_count.text = "+" + json.getIntValue("unReadNum")
            tv_like_count.visibility = View.VISIBLE
        } else {
            tv_like_count.visibility = View.GONE
        }
    }

    private fun queryReadMeCount() {
        val value = RequestUserId(UserDataUtils.getUserBean().userId)
        mPresenter?.queryReadMeCount(value)
    }

    /**
     * Same badge rule as the like counter, applied to the read-me counter.
     */
    override fun queryReadMeCountSuccess(json: JSONObject) {
        if (json.getIntValue("unReadNum") > 0) {
            tv_read_count.text = "+" + json.getIntValue("unReadNum")
            tv_read_count.visibility = View.VISIBLE
        } else {
            tv_read_count.visibility = View.GONE
        }
    }

    override fun onFailed(message: String) {
        showToast(message)
    }


    /**
     * Second step of the avatar chain: the token received here authorises each upload.
     */
    override fun getTokenSuccess(entity: TokenEntity) {
        uploadFile(entity)
    }

    /**
     * Shows the uploaded image at once, before the server confirms it, then asks to save the path
     * as the portrait. When several files are picked, each upload success sends its own update
     * request.
     */
    override fun upLoadFileSuccess(json: JSONObject) {
        val portrait = json.getString("filePath")
        Glide.with(this)
            .load("http://upload.example/" + portrait)
            .into(civ_icon)
        val request = UpdateIconRequest(portrait, UserDataUtils.getUserBean().userId)
        mPresenter?.updateIcon(request)
    }

    /**
     * The confirmed portrait is shown in a dialog and written into the cached bean right away, so
     * code that reads the bean before the refetch returns sees the new path.
     */
    override fun updateIconSuccess(json: JSONObject) {
        val portrait = json.getString("portrait")
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_icon_update_hint)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
                    val icon = holder?.getView<ImageView>(R.id.civ_hint_icon)
                    Glide.with(this@MeFragment)
                        .load("http://upload.example/" + portrait)
                        .into(icon!!)
                    holder?.setOnClickListener(R.id.btn_know, MeFragmentUpdateIconSuccessKnowListener(dialog))
                }
            })
            .show(activity?.supportFragmentManager)


        val userBean = UserDataUtils.getUserBean()
        userBean.portrait = portrait
        UserDataUtils.setUserBean(JSON.toJSONString(userBean))
        queryUserInfo()
    }

    override fun updateIconFailed(message: String) {
        showToast(message)
    }

    /**
     * The bean is read on each click but used only to choose the avatar action.
     */
    override fun onClick(v: View) {
        val userBean = UserDataUtils.getUserBean()
        when (v.id) {
            R.id.iv_edit -> {
                startActivityForResult(
                    Intent(activity, EditInfoActivity::class.java),
                    CHANGE_INFO_REQUEST_CODE
                )
            }
            R.id.civ_icon -> {
                // Only status 0 (review failed) lets the user pick a new image directly; any other
                // status opens the editor.
                when (userBean.portraitStatus) {
                    //审核失败
                    0 -> {
                        mPresenter?.selectImage(this)
                    }
                    else -> {
                        startActivityForResult(
                            Intent(activity, EditInfoActivity::class.java),
                            CHANGE_INFO_REQUEST_CODE
                        )
                    }
                }
            }
            R.id.ll_like_me -> {
                startActivity(Intent(activity, LikeMeActivity::class.java))
            }
            R.id.ll_like_to -> {
                startActivity(Intent(activity, LikeToMeActivity::class.java))
            }
            R.id.ll_verity -> {
                toVerify()
            }
            R.id.ll_me_bag -> {
                startActivity(Intent(activity, MeBagActivity::class.java))
            }
            R.id.ll_me_active -> {
                startActivity(Intent(activity, MeActiveActivity::class.java))
            }
            R.id.ll_me_photo -> {
                startActivity(Intent(activity, MePhotoActivity::class.java))
            }
            // Opens the VIP guide and records an analytics event whose source property marks the
            // profile screen.
            R.id.rl_vip_center -> {
                startActivity(Intent(activity, VipGuideActivity::class.java))
                val jsonObject= org.json.JSONObject()
                jsonObject.put("来源","个人中心")
                ZhugeSDK.getInstance().track(context, ZhuGeConstants.ENTER_VIP_PAGE,jsonObject)
            }
            // Posts a local message through NimUtil, then opens a chat with a fixed YunXinUserInfo
            // whose userId is "0".
            R.id.ll_feedback -> {
                NimUtil.sendLocalMsg("怎么了?谁欺负你了,告诉我~")
                val info = YunXinUserInfo()
                info.userId="0"
                info.address=""
                info.nickname="小助手"
                info.portrait=""
                info.yunxinChatId="kiki_dev0"
                ChatActivity.toChatActivity(context, info)
            }
            R.id.ll_system_setting -> {
                startActivity(Intent(context, SystemSettingActivity::class.java))
            }
            R.id.ll_read_me -> {
                startActivity(Intent(activity, ReadMeActivity::class.java))
            }
            else -> {
            }
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancel, are ignored. A null picker list returns
     * without asking for a token.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    picList = PictureSelector.obtainMultipleResult(data)
                    if (picList == null) {
                        return
                    }
                    val json = JSONObject()
                    json["userId"] = UserDataUtils.getUserBean().userId
                    mPresenter?.getToken(json)
                }
                CHANGE_INFO_REQUEST_CODE -> {
                    queryUserInfo()
                }
            }
        }
    }

    /**
     * Pull-to-refresh queries only the user info, not the counters, and ends the spinner at once
     * instead of waiting for the response.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryUserInfo()
        refreshLayout.finishRefresh()
    }

    /**
     * The token gets a "Bearer " prefix. For each picked media item, a multipart body is built
     * from its compressPath with the same userId JSON, and one upLoadImage call is sent per file.
     */
    private fun uploadFile(data: TokenEntity) {
        val token = "Bearer " + data.access_token
        val params = JSONObject()
        params["userId"] = UserDataUtils.getUserBean().userId
        for (path in picList!!) {
            var compress = path.compressPath
            var parms = UploadRequest(
                "file",
                compress,
                "multipart/form-data",
                params.toJSONString()
            )
            // Destructuring follows UploadRequest's component order: key, file path, media type,
            // request JSON.
            val (key, filePath, mediaType, requestJson) = parms
            var body = EntityUtils.toFileBody(
                requestJson, key, filePath,
                mediaType
            )
            mPresenter?.upLoadImage(token, body)
        }
    }

    private fun toVerify() {
        startActivity(Intent(activity, AuthCenterActivity::class.java))
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_me
    }

    /**
     * Turns on EventBus registration so that onPayResultEvent receives events.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Public entry point that lets other code refresh the user info and both counters together.
     */
    fun updateData() {
        queryUserInfo()
        queryLikeMeCount()
        queryReadMeCount()
    }

    /**
     * After a payment, refetches the user info so the VIP state redraws; it runs on the main
     * thread because the chain ends by touching views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        queryUserInfo()
    }

}
