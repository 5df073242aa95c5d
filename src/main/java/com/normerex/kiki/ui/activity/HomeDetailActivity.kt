/*
 * Shows another user's profile, chosen by the intent's "profileId", and handles every action taken
 * on it: liking, messaging, gifting, video and audio calls, unlocking the album and social
 * accounts, blocking and reporting. start() sends four presenter queries (viewer perks, profile
 * detail, diamond account, relationship), and their answers come back through the
 * HomeDetailContract.View callbacks, which store them in fields that later clicks read. The
 * profile is drawn only once both the detail and the perks have arrived, in either order. A drawn
 * profile then requests labels and photos, and a non-empty photo list requests the diamond config
 * that decides the album lock. Like, blacklist, perk and purchase successes, and the EventBus
 * unlock and payment events, re-query the detail or the relationship so the page redraws from
 * fresh data.
 */
package com.normerex.kiki.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.TranslateAnimation

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.awen.photo.photopick.controller.PhotoPagerConfig
import com.baidu.idl.face.platform.utils.DensityUtils
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.AddLikeEntity
import com.normerex.kiki.bean.AudioEntity
import com.normerex.kiki.bean.AudioOrderEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.HomeDetailEntity
import com.normerex.kiki.bean.PhotoDiamondEntity
import com.normerex.kiki.bean.RelationShip
import com.normerex.kiki.bean.UserEntity
import com.normerex.kiki.bean.UserLabelEntity
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.bean.VideoEntity
import com.normerex.kiki.bean.VideoOrderEntity
import com.normerex.kiki.bean.YunXinUserInfo
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.event.PayResultEvent
import com.normerex.kiki.event.UnLockEvent
import com.normerex.kiki.interfaces.ReportListener
import com.normerex.kiki.mvp.contract.HomeDetailContract
import com.normerex.kiki.mvp.presenter.HomeDetailPresenter
import com.normerex.kiki.request.BlackListUpdateRequest
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HomeDetailRequest
import com.normerex.kiki.request.LikeRequest
import com.normerex.kiki.request.ReportRequest
import com.normerex.kiki.request.UserPhotoList
import com.normerex.kiki.ui.activity.audiochat.AudioChatActivity
import com.normerex.kiki.ui.activity.me.VipInfoActivity
import com.normerex.kiki.ui.activity.videochat.VideoChatActivity
import com.normerex.kiki.ui.adapter.IconAdapter
import com.normerex.kiki.ui.adapter.LabelAdapter
import com.normerex.kiki.ui.adapter.UserPhotoAdapter
import com.normerex.kiki.utils.DensityUtil
import com.normerex.kiki.utils.PermissionUtils
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.ToastUtil
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.utils.ZhuGeUtils
import com.normerex.kiki.view.FlowLayoutManager
import com.normerex.kiki.view.ReportDialog
import com.normerex.kiki.view.SpaceItemDecoration
import com.priroria.baselibs.ext.showToast
import com.othershe.nicedialog.NiceDialog
import com.zhuge.analysis.stat.ZhugeSDK

import java.io.Serializable
import java.util.Collections
import java.util.Random

import kotlinx.android.synthetic.main.activity_home_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own presenter view and as the single click listener for the profile's buttons,
 * dispatching on view id in onClick.
 */
class HomeDetailActivity : KiKiBaseMvpActivity<HomeDetailContract.View, HomeDetailContract.Presenter>(),
    HomeDetailContract.View, View.OnClickListener {

    /**
     * Avatar path from the intent; when present it is drawn at once in start(), and setDetail then
     * skips drawing the avatar again.
     */
    private var portrait: String? = null
    private var labelAdapter: LabelAdapter? = null
    private var userPhotoAdapter: UserPhotoAdapter? = null
    /**
     * Photo list from the last requestPhotoListSuccess, held until the diamond config arrives so
     * that updatePhotoUI can show it.
     */
    private var userPhotoList: List<UserPhotoEntity>? = null
    /**
     * Set only by setHintUi's random pick, so it is 0 or 1; btn_hint opens the video guide for 1
     * and the audio guide otherwise.
     */
    private var type = 0
    private var toUserId: String? = null
    /**
     * Copied from the diamond config's type in updatePhotoUI; 0 means the album is open. It stays
     * 0 until a config arrives, so album clicks before then open the album page.
     */
    private var photoIsLockType = 0
    /**
     * Config diamondsNum divided by 10 with integer division, e.g. 95 gives 9; it fills the price
     * text on the album lock overlay.
     */
    private var lockDiamond = 0
    private var lockEntity: PhotoDiamondEntity? = null
    private var userAccountEntity: GetAccountInfoBean? = null //用户货币余额
    /**
     * Stays null until queryVipEquitySuccess. detailSuccess waits for it, and setDetail,
     * updatePhotoUI and the unlock handlers read its lists with !!, so they rely on it being
     * loaded first.
     */
    private var userEquityEntity: UserVipEquityEntity? = null//用户权益
    /**
     * Latest profile from detailSuccess, stored even before it can be drawn, so that
     * queryVipEquitySuccess can replay it; null until the first detail arrives.
     */
    internal var entity: HomeDetailEntity? = null
    /**
     * Cleared after the first drawn detail, so the call invitation banner appears at most once,
     * even though the detail reloads after likes, unlocks and payments.
     */
    private var isHint = true
    /**
     * Set in onClick just before showTheHostDialog for the video and audio buttons.
     */
    internal var hintType = 0  // 1:视频拨打 2.语音拨打
    /**
     * Request code for ChatActivity; onActivityResult re-queries the relationship when that screen
     * returns RESULT_OK.
     */
    private val REQUEST_CHAT = 16
    /**
     * Shared by toVideoChat and toAudioChat when asking for camera, storage and microphone.
     */
    private val REQUEST_CODE_ALL_PERMISSIONS = 999
    /**
     * Backing list handed to LabelAdapter when it is built; queryUserLabelSuccess adds through the
     * adapter.
     */
    private val labels = ArrayList<String>()
    /**
     * Passed to showEquityCount so the count dialog knows which perk it is counting: social
     * accounts here, the album in HINT_PHOTO.
     */
    internal var HINT_CHAT_ACCOUNT = 2
    internal var HINT_PHOTO = 1
    /**
     * Handed to UserPhotoAdapter and iterated by the photo click handler to build viewer URLs;
     * initView reads it with !!, so it must stay non-null.
     */
    private var photoList: MutableList<UserPhotoEntity>? = ArrayList()
    /**
     * Stays null until queryRelationshipSuccess; checkedBlackList refuses every guarded action
     * while it is null.
     */
    internal var relationShip: RelationShip? = null
    protected override fun getCreatePresenter(): HomeDetailContract.Presenter {
        return HomeDetailPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_home_detail
    }

    /**
     * Returning true makes the base class register for EventBus, which is what delivers
     * onUnreadMsgEvent and onPayResultEvent.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Sets up the four lists (likers, gifts, labels, photos) and the click wiring; the likers and
     * gifts strips get their adapters later, in setDetail.
     */
    override fun initView() {
        super.initView()
        setWhiteBack()
        setRightBtnClick(R.mipmap.icon_more) { rightBtnClick() }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // With stackFromEnd false, the avatars lay out from the start edge.
        layoutManager.stackFromEnd = false
        like_recyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // A negative right offset of 10 dp pulls each avatar under the next, so the strip
                // shows overlapping circles.
                outRect.right = DensityUtils.dip2px(mContext, -10f)
            }
        })
        // Any finger lift on the avatar strip is forwarded as a click on ll_like, which opens the
        // likers list. Returning false leaves the touch to RecyclerView, so scrolling still works.
        like_recyclerview.setOnTouchListener { _, event ->
            if (event!=null && event.action == MotionEvent.ACTION_UP) {
                ll_like.performClick()
            }
            false
        }
        like_recyclerview.layoutManager = layoutManager
        val giftManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        giftManager.stackFromEnd = false
        gift_recyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.right = DensityUtils.dip2px(mContext, -10f)
            }
        })
        // Same forwarding for the gift strip: a finger lift clicks ll_null_gift, which opens the
        // gift list.
        gift_recyclerview.setOnTouchListener { _, event ->
            if (event!=null && event.action == MotionEvent.ACTION_UP) {
                ll_null_gift.performClick()
            }
            false
        }
        gift_recyclerview.layoutManager = giftManager

        // 8 dp spacing both ways between label chips.
        label_recyclerView.addItemDecoration(
            SpaceItemDecoration(
                DensityUtil.dip2px(8f),
                DensityUtil.dip2px(8f)
            )
        )
        // The flow layout wraps label chips onto new lines instead of one long row.
        label_recyclerView.layoutManager = FlowLayoutManager()
        labelAdapter = LabelAdapter(labels)
        labelAdapter?.select(false)
        label_recyclerView.adapter = labelAdapter
        // A grid with one span and horizontal orientation is a single sideways-scrolling row of
        // photos.
        recyclerview.layoutManager = GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false)
        userPhotoAdapter = UserPhotoAdapter(photoList!!)
        recyclerview.adapter = userPhotoAdapter
        // Builds full URLs by putting the image host prefix before each stored relative path, then
        // opens the pager at the tapped index; e.g. tapping the second of three photos opens
        // position 1.
        userPhotoAdapter?.setOnItemChildClickListener { _, _, position ->
            val bigImageUrls = ArrayList<String>()
            for (item in photoList!!) {
                bigImageUrls.add("http://images.example/" + item.url)
            }
            PhotoPagerConfig.Builder(this)
                .setBigImageUrls(bigImageUrls)
                .setPosition(position) // 当前点的是第几张（从0开始）
                .setOpenDownAnimate(false) // 单击退出时，是否图片往下移动消失
                .build()
            ZhuGeUtils.profilePhoto(this)
        }
        initListener()
    }

    /**
     * Bottom sheet for the title bar's more button; outside taps dismiss it, and
     * RightBtnClickListener fills its layout with this activity passed in.
     */
    private fun rightBtnClick() {
        NiceDialog.init().setLayoutId(R.layout.layout_home_more_dialog)
            .setConvertListener(RightBtnClickListener(this))
            .setShowBottom(true)
            .setOutCancel(true)
            .show(supportFragmentManager)
    }

    /**
     * Sends the viewer's own id with the profile's id; toUserId!! needs the intent to have carried
     * "profileId". On success, addBlackListSuccess re-queries the relationship.
     */
    internal fun addBlackList() {
        var request = BlackListUpdateRequest(UserDataUtils.getUserBean().userId, toUserId!!)
        mPresenter?.addBlackList(request)
    }

    internal fun removeBlackList() {
        var request = BlackListUpdateRequest(UserDataUtils.getUserBean().userId, toUserId!!)
        mPresenter?.removeBlackList(request)
    }

    /**
     * Logs the report page first, then lets ReportDialog collect a type and text; only on submit
     * is the report logged and sent, and success just shows a toast.
     */
    internal fun requestReport() {
        ZhuGeUtils.reportPage(this, "profile")
        ReportDialog(this, object : ReportListener {
            override fun onReport(reportType: String, reportContent: String) {
                var request =
                    ReportRequest(UserDataUtils.getUserBean().userId, toUserId, reportType, reportContent)
                ZhuGeUtils.report(this@HomeDetailActivity, toUserId!!, reportType, reportContent)
                mPresenter?.requestReport(request)
            }

        }).show()
    }


    /**
     * All these views go through onClick by id, except iv_close, which only hides the invitation
     * banner.
     */
    private fun initListener() {
        iv_like.setOnClickListener(this)
        iv_yue.setOnClickListener(this)
        iv_video.setOnClickListener(this)
        iv_audio.setOnClickListener(this)
        iv_gift.setOnClickListener(this)
        ll_like.setOnClickListener(this)
        ll_null_gift.setOnClickListener(this)
        ll_lock_photo.setOnClickListener(this)
        v_copy_wx.setOnClickListener(this)
        v_copy_qq.setOnClickListener(this)
        v_unLock_wx.setOnClickListener(this)
        v_unLock_qq.setOnClickListener(this)
        ll_user_photo.setOnClickListener(this)
        iv_close.setOnClickListener { rl_hint.visibility = View.GONE }
        btn_hint.setOnClickListener(this)
    }

    /**
     * Reads the target id, shows the passed avatar early, then sends the four queries. Their
     * answers may come back in any order, which detailSuccess and queryVipEquitySuccess allow for.
     */
    override fun start() {
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.PROFILE_ENTER)
        toUserId = intent.getStringExtra("profileId")
        portrait = intent.getStringExtra("portrait")
        if (portrait != null) {
            Glide.with(this)
                .load("http://images.example/" + portrait)
                .into(iv_pic)
        }
        queryVipEquity()
        queryUserDetail()
        queryDiamondAccount()
        queryRelationship()
    }

    /**
     * The banner only shows when the profile's gender is 1 and the viewer is not anchorAuthen 3,
     * not gender 1, and neither vip nor superVip; otherwise nothing changes.
     */
    private fun setHintUi(entity: HomeDetailEntity) {
        if (entity.gender == 1 && UserDataUtils.getUserBean().anchorAuthen != 3 &&
            UserDataUtils.getUserBean().gender != 1 && UserDataUtils.getUserBean().vip != 1 && UserDataUtils.getUserBean().superVip != 1
        ) {
            val random = Random()
            // nextInt(2) yields 0 or 1: 1 picks the video invitation with a red button, 0 the
            // audio one with a yellow button.
            val i = random.nextInt(2)
            if (i == 1) {
                tv_hint_desc.text = getString(R.string.profile_video_invite)
                btn_hint.text = getString(R.string.to_video)
                btn_hint.setBackgroundResource(R.drawable.bg_red_gradient)
            } else {
                tv_hint_desc.text = getString(R.string.profile_audio_invite)
                btn_hint.text = getString(R.string.to_audio)
                btn_hint.setBackgroundResource(R.drawable.bg_yellow_gradient)
            }
            // Kept so a later btn_hint tap follows the same choice the banner showed.
            type = i
            Glide.with(this)
                .load("http://images.example/" + entity.portrait)
                .into(civ_icon)
            tv_hint_nickname.text = entity.nickName

            rl_hint.visibility = View.VISIBLE
            // Shakes the banner between -3 and +3 px. At 125 ms a run and 8 repeats it plays 9
            // times, about 1125 ms.
            val animation = TranslateAnimation(0f, 0f, -3f, 3f)
            animation.setDuration(125)
            animation.setRepeatCount(8)
            rl_hint.startAnimation(animation)
            // Hides the banner after 5 s whether or not the user closed it; the Handler posts to
            // the main thread that created it.
            Handler().postDelayed({ rl_hint.visibility = View.GONE }, 5000)
        }
    }

    /**
     * Fills every profile section from the entity. It reads userEquityEntity's lists, which is why
     * detailSuccess calls it only after the perks arrive.
     */
    private fun setDetail(entity: HomeDetailEntity) {
        if (portrait == null) {
            Glide.with(this)
                .load("http://images.example/" + entity.portrait)
                .into(iv_pic)
        }
        // Names longer than 6 characters show their first 6 plus "..."; e.g. an 8-character name
        // shows 6 and the dots, while a name of exactly 6 is shown whole.
        if (entity.nickName.length > 6) {
            tv_name.text = entity.nickName.substring(0, 6) + "..."
        } else {
            tv_name.text = entity.nickName
        }
        if (TextUtils.isEmpty(entity.sign)) {
            tv_sign.text = getString(R.string.not_sign)
        } else {
            tv_sign.text = entity.sign
        }
        // superVip wins over vip for the badge; with neither flag, iv_vip keeps whatever
        // visibility it already has.
        if (entity.superVip == 1) {
            iv_vip.visibility = View.VISIBLE
            iv_vip.setImageResource(R.mipmap.icon_up_svip)
        } else if (entity.vip == 1) {
            iv_vip.visibility = View.VISIBLE
            iv_vip.setImageResource(R.mipmap.icon_up_vip)
        }
        // Gender 1 picks one set of section titles; any other value picks the other set.
        if (entity.gender == 1) {
            tv_user_photo.text = "她的相册"
            tv_user_chat_account.text = "她的社交号"
            tv_user_label.text = "她的标签"
            tv_user_data.text = "她的信息"
        } else {
            tv_user_photo.text = "他的相册"
            tv_user_chat_account.text = "他的社交号"
            tv_user_label.text = "他的标签"
            tv_user_data.text = "他的信息"
        }
        // The anchorAuthen 3 host flag takes precedence over the authentication 1 badge; with
        // neither, the badge is hidden.
        if (entity.anchorAuthen == 3) {
            iv_auth.visibility = View.VISIBLE
            iv_auth.setImageResource(R.mipmap.icon_host_flag)
        } else if (entity.authentication == 1) {
            iv_auth.visibility = View.VISIBLE
            iv_auth.setImageResource(R.mipmap.icon_auth)
        } else {
            iv_auth.visibility = View.GONE
        }
        tv_like_count.text = getString(R.string.user_like_count, entity.likeCount)
        tv_gift_count.text = getString(R.string.user_gift_count, entity.gifCount)
        tv_city.text = entity.address
        if (entity.address.isEmpty()) {
            tv_city.text = "未设置"
        } else {
            tv_city.text = entity.address
        }
        val buffer = StringBuffer()
        if (entity.occupation.isNotEmpty() && entity.income.isNotEmpty()) {
            buffer.append(entity.occupation).append("/").append(entity.income)
        } else if (entity.occupation.isEmpty() || entity.income.isEmpty()) {
            buffer.append(entity.occupation).append(entity.income)
        }

        if (entity.income.isEmpty()) {
            tv_income.text = "未设置"
        } else {
            tv_income.text = entity.income
        }
        // Builds the summary line from distance, age and occupation, skipping empty parts.
        // Distances above 1 are shown as given in km; others are multiplied by 1000 into metres,
        // e.g. "2.3" shows 2.3km and "0.5" shows 500.0m because a Double is printed.
        val list = ArrayList<String>()
        if (entity.distance.isEmpty()) {
            iv_location_flag.visibility = View.GONE
        } else if (entity.distance.toDouble() > 1) {
            list.add(entity.distance + "km")
        } else {
            list.add(((entity.distance.toDouble()) * 1000).toString() + "m")
        }
        if (entity.age.isNotEmpty()) {
            list.add(entity.age + "岁")
        }
        if (entity.occupation.isNotEmpty()) {
            list.add(entity.occupation)
        }
        val buffer1 = StringBuffer()
        // Joins the parts with " | " and no separator after the last, e.g. three parts give "a | b
        // | c"; an empty list leaves the text empty.
        for (i in list.indices) {
            if (i == list.size - 1) {
                buffer1.append(list[i])
            } else {
                buffer1.append(list[i]).append(" | ")
            }
        }
        tv_user_info.text = buffer1.toString()
        if (TextUtils.isEmpty(entity.onLineDesc)) {
            v_online_flag.visibility = View.GONE
            tv_online.visibility = View.GONE
        } else {
            v_online_flag.visibility = View.VISIBLE
            tv_online.visibility = View.VISIBLE
            tv_online.text = entity.onLineDesc
        }
        // A weight or height of 0 counts as unset.
        if (entity.weight == 0) {
            tv_weight.text = "未设置"
        } else {
            tv_weight.text = entity.weight.toString() + "kg"
        }
        if (entity.height == 0) {
            tv_height.text = "未设置"
        } else {
            tv_height.text = entity.height.toString() + "cm"
        }
        // likeState 0 shows the add icon and any other value the remove icon; the iv_like click
        // reads the same field to choose add or remove.
        if (entity.likeState == 0) {
            iv_like.setImageResource(R.mipmap.icon_like_add)
        } else {
            iv_like.setImageResource(R.mipmap.icon_like_remove)
        }
        // WeChat id rules: empty shows the unfilled text, socialState 0 shows the private text,
        // and neither case offers unlocking. Otherwise the id is revealed with a copy button when
        // socialIsLock is 1, the viewer is anchorAuthen 3, or the viewer's unlocked social list
        // holds this user.
        if (entity.wechatId.isEmpty()) {
            tv_wx_id.text = "未填写"
            v_unLock_wx.visibility = View.GONE
        } else {
            if (entity.socialState == 0) {
                tv_wx_id.text = "保密"
                v_unLock_wx.visibility = View.GONE
            } else {
                if (entity.socialIsLock == 1 || UserDataUtils.getUserBean().anchorAuthen == 3 ||
                    (userEquityEntity?.socialAccountList!!.isNotEmpty() && userEquityEntity?.socialAccountList!!.contains(
                        entity.userId
                    ))
                ) {
                    v_unLock_wx.visibility = View.GONE
                    v_copy_wx.visibility = View.VISIBLE
                    tv_wx_id.text = entity.wechatId

                } else {
                    v_unLock_wx.visibility = View.VISIBLE
                    // Ids longer than 3 characters keep only their first and last character around
                    // eight asterisks, e.g. "abcdef" becomes "a********f"; shorter ids are fully
                    // masked.
                    if (entity.wechatId.length > 3) {
                        val substring = entity.wechatId.substring(1, entity.wechatId.length - 1)
                        tv_wx_id.text = entity.wechatId.replace(substring, "********")
                    } else {
                        tv_wx_id.text = "********"

                    }
                }
            }
        }
        // The whole social block is hidden only when both ids are empty; the QQ id follows the
        // same reveal and mask rules as WeChat.
        if (entity.qqId.isEmpty() && entity.wechatId.isEmpty()) {
            ll_chat_account.visibility = View.GONE
        } else {
            ll_chat_account.visibility = View.VISIBLE
            if (entity.qqId.isEmpty()) {

                tv_qq_id.text = "未填写"
                v_unLock_qq.visibility = View.GONE
            } else {
                if (entity.socialState == 0) {
                    tv_qq_id.text = "保密"
                    v_unLock_qq.visibility = View.GONE
                } else {
                    if (entity.socialIsLock == 1 ||UserDataUtils.getUserBean().anchorAuthen == 3 ||
                        (userEquityEntity?.socialAccountList!!.isNotEmpty() && userEquityEntity?.socialAccountList!!.contains(
                            entity.userId
                        ))
                    ) {
                        v_unLock_qq.visibility = View.GONE
                        v_copy_qq.visibility = View.VISIBLE
                        tv_qq_id.text = entity.qqId
                    } else {
                        v_unLock_qq.visibility = View.VISIBLE
                        if (entity.qqId.length > 3) {
                            val substring = entity.qqId.substring(1, entity.qqId.length - 1)
                            tv_qq_id.text = entity.qqId.replace(substring, "********")
                        } else {
                            tv_qq_id.text = "********"

                        }
                    }
                }
            }
        }
        // An empty likers list shows a gendered prompt in place of the strip; otherwise the strip
        // gets a fresh IconAdapter and the forwarding touch listener is set again.
        if (entity.liekUrls.isEmpty()) {
            ll_like.visibility = View.GONE
            tv_null_like.visibility = View.VISIBLE
            if (entity.gender == 1) {
                tv_null_like.text = "快来关注她吧~"
            } else {
                tv_null_like.text = "快来关注他吧~"
            }
        } else {
            ll_like.visibility = View.VISIBLE
            tv_null_like.visibility = View.GONE
            val adapter = IconAdapter(this, entity.liekUrls)
            like_recyclerview.adapter = adapter
            like_recyclerview.setOnTouchListener { _, event ->
                if (event!=null && event.action == MotionEvent.ACTION_UP) {
                    ll_like.performClick()
                }
                false
            }
        }
        // At most the first 4 gift thumbnails are shown; the loop visits every gift but adds only
        // while fewer than 4 are held.
        if (entity.gifts.isEmpty()) {
            tv_null_gift.visibility = View.VISIBLE
            ll_null_gift.visibility = View.GONE
        } else {
            tv_null_gift.visibility = View.GONE
            ll_null_gift.visibility = View.VISIBLE
            val list = ArrayList<String>()
            for (i in 0 until entity.gifts.size) {
                if (list.size < 4) {
                    list.add(entity.gifts[i].smallUrl)
                }
            }
            val adapter = IconAdapter(this, list)
            gift_recyclerview.adapter = adapter
            gift_recyclerview.setOnTouchListener { _, event ->
                if (event!=null &&event.action == MotionEvent.ACTION_UP) {
                    ll_null_gift.performClick()
                }
                false
            }
        }
    }

    /**
     * Clears the adapter's data, then reverses the given list in place. Because the same list is
     * held in userPhotoList, that field stays reversed too.
     */
    private fun updatePhotoUI(list: List<UserPhotoEntity>?, diamondEntity: PhotoDiamondEntity?) {
        userPhotoAdapter?.getData()?.clear()
        Collections.reverse(list)
        // The config's type is kept so that later album clicks can test the lock without the
        // config object.
        photoIsLockType = diamondEntity?.type!!
        var userBean = UserDataUtils.getUserBean()
        // The album counts as open when the profile's ds is 1, the viewer is anchorAuthen 3 or
        // superVip, the config type is 0, or the viewer's private photo list holds this user. Both
        // branches show the photos; a locked album only adds the priced overlay on top.
        if ((entity?.ds == 1 || userBean.anchorAuthen == 3 ||
                    diamondEntity.type == 0 || userBean.superVip == 1 || userEquityEntity?.privatePhotoList!!.contains(
                entity?.userId
            ))
        ) {
            ll_lock_photo.visibility = View.GONE
            recyclerview.visibility = View.VISIBLE
            userPhotoAdapter?.addData(list!!)
        } else {
            recyclerview.visibility = View.VISIBLE
            ll_lock_photo.visibility = View.VISIBLE
            userPhotoAdapter?.addData(list!!)
            tv_lock_diamond.text = getString(R.string.open_photo_lock, lockDiamond)
        }
    }

    /**
     * Maps the viewer to vipType 2 for superVip, 1 for vip and 0 otherwise; superVip is checked
     * first, so a viewer with both flags sends 2.
     */
    private fun queryVipEquity() {
        val userBean = UserDataUtils.getUserBean()
        val jsonObject = JSONObject()
        jsonObject["userId"] = UserDataUtils.getUserBean().userId
        if (userBean.superVip == 1) {
            jsonObject["vipType"] = 2
        } else if (userBean.vip == 1) {
            jsonObject["vipType"] = 1
        } else {
            jsonObject["vipType"] = 0
        }
        mPresenter?.queryVipEquity(jsonObject)
    }

    private fun queryUserPhoto() {
        var request = UserPhotoList(toUserId)
        mPresenter?.requestPhotoList(request)

    }

    private fun queryRelationship() {
        val jsonObject = JSONObject()
        jsonObject["myUserId"] = UserDataUtils.getUserBean().userId
        jsonObject["toUserId"] = toUserId
        mPresenter?.queryRelationship(jsonObject)

    }

    private fun queryUserDetail() {
        var userId = intent.getStringExtra("profileId")
        val lat: String = if (UserDataUtils.getLatitude().isEmpty()) {
            "0"
        } else {
            UserDataUtils.getLatitude()

        }
        val lon: String = if (UserDataUtils.getLongitude().isEmpty()) {
            "0"
        } else {
            UserDataUtils.getLongitude()
        }
        val request = HomeDetailRequest(userId, UserDataUtils.getUserBean().userId, lon.toDouble(), lat.toDouble())
        mPresenter?.requestDetail(request)

    }

    /**
     * Uses the same vipType mapping as queryVipEquity plus the chosen equityType; success
     * re-queries both the perks and the detail.
     */
    internal fun updateEquity(equityType: Int) {
        val jsonObject = JSONObject()
        jsonObject["userId"] = UserDataUtils.getUserBean().userId
        jsonObject["toUserId"] = toUserId
        if (UserDataUtils.getUserBean().superVip == 1) {
            jsonObject["vipType"] = 2
        } else if (UserDataUtils.getUserBean().vip == 1) {
            jsonObject["vipType"] = 1
        } else {
            jsonObject["vipType"] = 0
        }
        jsonObject["equityType"] = equityType
        mPresenter?.updateEquity(jsonObject)
    }

    /**
     * Also called again by queryVipEquitySuccess, so every perk refresh redraws the page and
     * re-sends the label and photo queries.
     */
    override fun detailSuccess(entity: HomeDetailEntity) {
        this.entity = entity
        if (userEquityEntity == null) return // drawn once the viewer's perks have come (queryVipEquitySuccess)
        setDetail(entity)
        if (isHint) {
            setHintUi(entity)
        }
        isHint = false
        ZhuGeUtils.profileEnter(
            this,
            entity.userId,
            entity.nickName,
            entity.gender,
            entity.age,
            entity.address,
            entity.vip,
            entity.authentication
        )
        // Labels and photos are only requested from here, after a detail has been drawn.
        queryUserLabel(entity.gender, entity.userId)
        queryUserPhoto()  // 相册
    }

    /**
     * Profile gender 1 asks for label type 1, any other gender type 2.
     */
    private fun queryUserLabel(gender: Int, userId: String) {
        val jsonObject = JSONObject()
        jsonObject["userId"] = userId
        if (gender == 1) {
            jsonObject["type"] = 1
        } else {
            jsonObject["type"] = 2
        }
        mPresenter?.queryUserLabel(jsonObject)
    }

    override fun onError(message: String) {
        showToast(message)
    }

    /**
     * A non-empty list shows the album section and asks for the diamond config, and updatePhotoUI
     * runs when it arrives. An empty list hides the section and asks for nothing, so
     * photoIsLockType keeps its earlier value.
     */
    override fun requestPhotoListSuccess(list: MutableList<UserPhotoEntity>) {
        userPhotoList = list
        if (list.isNotEmpty()) {
            ll_photo.visibility = View.VISIBLE
            var request = UserPhotoList(intent.getStringExtra("profileId"))
            mPresenter?.requestDiamondConfig(request)
        } else {
            ll_photo.visibility = View.GONE
        }
    }

    /**
     * E.g. diamondsNum 120 gives lockDiamond 12, which the overlay text shows.
     */
    override fun requestDiamondConfigSuccess(entity: PhotoDiamondEntity) {
        lockEntity = entity
        lockDiamond = entity.diamondsNum / 10
        updatePhotoUI(userPhotoList, entity)

    }

    private fun queryDiamondAccount() {
        val userId = UserDataUtils.getUserBean().userId
        val request = GetAccountRequest(userId)
        mPresenter?.queryDiamondAccount(request)
    }

    /**
     * Reloads the detail so likeState, the like icon and the counts reflect the change.
     */
    override fun onAddLikeSuccess(entity: AddLikeEntity) {
        ZhuGeUtils.focusAdd(this, toUserId!!, "profile")
        queryUserDetail()
        showToast("心动成功")
    }

    override fun onRemoveLikeSuccess(message: String) {
        ZhuGeUtils.focusRemove(this, toUserId!!, "profile")
        queryUserDetail()
        showToast("已取消心动")
    }

    override fun reportSuccess(message: String) {
        showToast(getString(R.string.report_success_tips))
    }

    /**
     * Runs after the server has created the order. Once permissions pass, it builds the call
     * payload from the loaded profile plus the order's consumerType and businessId, marks it as an
     * outgoing call, and passes it as JSON under "video".
     */
    override fun createVideoOrderSuccess(vieoOrderEntity: VideoOrderEntity) {
        PermissionUtils.checkVideoChatPermission(this, object : PermissionUtils.PermissionListener {
            override fun onFinish() {
                val videoEntity = VideoEntity()
                videoEntity.nickName = entity?.nickName
                videoEntity.consumerType = vieoOrderEntity.consumerType!!
                videoEntity.businessId = vieoOrderEntity.businessId
                videoEntity.portrait = entity?.portrait
                videoEntity.userId = entity?.userId
                videoEntity.yunxinChatId = entity?.yunxinChatId
                videoEntity.isCall = true
                videoEntity.vip = entity?.vip!!
                videoEntity.superVip = entity?.superVip!!
                videoEntity.anchorAuthen = entity?.anchorAuthen!!
                videoEntity.authentication = entity?.authentication!!

                val intent1 = Intent(this@HomeDetailActivity, VideoChatActivity::class.java)
                intent1.putExtra("video", JSON.toJSONString(videoEntity))
                startActivity(intent1)
            }

            override fun onDenied() {
                showToast(getString(R.string.permission_camera_audio_tip))
            }
        })
    }

    /**
     * Same as the video path, but the payload goes under "audio_data" to AudioChatActivity, after
     * the same permission check.
     */
    override fun createAudioOrderSuccess(audioOrderEntity: AudioOrderEntity) {
        PermissionUtils.checkVideoChatPermission(this, object : PermissionUtils.PermissionListener {
            override fun onFinish() {
                val audioEntity = AudioEntity()
                audioEntity.nickName = entity?.nickName
                audioEntity.consumerType = audioOrderEntity.consumerType!!
                audioEntity.businessId = audioOrderEntity.businessId
                audioEntity.portrait = entity?.portrait
                audioEntity.userId = entity?.userId
                audioEntity.yunxinChatId = entity?.yunxinChatId
                audioEntity.anchorAuthen = entity?.anchorAuthen!!
                audioEntity.authentication = entity?.authentication!!
                audioEntity.isCall = true
                audioEntity.vip = entity?.vip!!
                audioEntity.superVip = entity?.superVip!!
                val intent1 = Intent(this@HomeDetailActivity, AudioChatActivity::class.java)
                intent1.putExtra("audio_data", JSON.toJSONString(audioEntity))
                startActivity(intent1)
            }

            override fun onDenied() {
                showToast(getString(R.string.permission_camera_audio_tip))
            }

        })

    }

    /**
     * Code 30018 shows the payment hint dialog with the server message; any other code only shows
     * a toast. The video path also logs the failed call.
     */
    override fun createVideoOrderFailed(message: String, code: Int) {
        when (code) {
            30018 -> {
                showVideoHintDialog(message)
            }
            else -> {
                showToast(message)
            }
        }
        ZhuGeUtils.videoCallFailed(this, toUserId!!, message)
    }

    /**
     * Uses the same hint dialog for code 30018 as video, but logs nothing.
     */
    override fun createAudioOrderFailed(message: String, code: Int) {
        when (code) {
            30018 -> {
                showVideoHintDialog(message)
            }
            else -> {
                showToast(message)
            }
        }
    }

    /**
     * An empty list hides the label block; otherwise the labels are added to the adapter and the
     * block is shown.
     */
    override fun queryUserLabelSuccess(entity: UserLabelEntity) {
        if (entity.labels.size == 0) {
            ll_label.visibility = View.GONE
        } else {
            labelAdapter?.addAll(entity.labels)
            ll_label.visibility = View.VISIBLE
        }
    }

    override fun queryVipEquitySuccess(entity: UserVipEquityEntity) {
        // Stored before the replay so that detailSuccess passes its null check.
        userEquityEntity = entity
        this.entity?.let { detailSuccess(it) } // the details, drawn again with these perks (they may have come first)
    }

    override fun updateEquitySuccess() {
        queryVipEquity()
        queryUserDetail()
    }

    /**
     * Re-queries the detail so the social-account section is redrawn from the server's current
     * state.
     */
    override fun buyPermissionSuccess(message: String) {
        queryUserDetail()
    }

    override fun queryAccountSuccess(entity: GetAccountInfoBean) {
        userAccountEntity = entity
    }

    /**
     * Round-trips the JSONObject through a string so it can be parsed as RelationShip.
     */
    override fun queryRelationshipSuccess(json: JSONObject) {
        relationShip = JSON.parseObject(JSON.toJSONString(json), RelationShip::class.java)
    }

    /**
     * Re-queries the relationship so checkedBlackList sees the new state.
     */
    override fun removeBlackListSuccess() {
        queryRelationship()
        ZhuGeUtils.removeBlacklist(this, "profile")
        showToast(getString(R.string.remove_blackList_success_tips))
    }

    override fun addBlackListSuccess() {
        queryRelationship()
        ZhuGeUtils.addBlacklist(this, "profile")
        showToast(getString(R.string.add_blackList_success_tips))
    }

    /**
     * A true "video_status" preference means a call is in progress; it shows a toast and blocks
     * starting another. The default is false.
     */
    private fun inTheCall(): Boolean {
        val  value = SharedPreferenceUtil.get(this, "video_status", false) as Boolean
        if (value) {
            showToast(getString(R.string.in_the_call))
            return true
        }
        return false
    }

    /**
     * Dispatches every registered view by id; calls, messages, gifts and the banner button each
     * first pass checkedBlackList.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_user_photo -> {
                // Same open-album rule as updatePhotoUI, but it uses the stored photoIsLockType; a
                // locked album goes to the unlock flow.
                if (entity?.ds == 1 || UserDataUtils.getUserBean().superVip == 1 || UserDataUtils.getUserBean().anchorAuthen == 3 ||
                    (photoIsLockType == 0 || userEquityEntity?.privatePhotoList!!.contains(entity?.userId))
                ) {
                    val intent = Intent()
                    intent.putExtra("userId", entity?.userId)
                    intent.putExtra("nickName", entity?.nickName)
                    next(UserPhotoActivity::class.java, intent)
                } else {
                    clickPhotoUnlock()
                }

            }
            // Goes straight to the guide page of the type the banner showed, with no order
            // request.
            R.id.btn_hint -> {
                if (!checkedBlackList()) {
                    return
                }
                if (type == 1) {
                    toVideoGuidePage()
                } else {
                    toAudioGuidePage()
                }
            }
            // Viewers with gender 1 who are not anchorAuthen 3 get the host dialog, with hintType
            // 1, instead of a call; everyone else goes on to toVideoChat.
            R.id.iv_video -> {
                if (inTheCall()) {
                    return
                }
                if (!checkedBlackList()) {
                    return
                }
                if (UserDataUtils.getUserBean().gender == 1 && UserDataUtils.getUserBean().anchorAuthen != 3) {
                    hintType = 1
                    showTheHostDialog("余额拨打")
                } else {
                    toVideoChat()
                }
            }
            // Same gating as video, with hintType 2 and toAudioChat.
            R.id.iv_audio -> {
                if (inTheCall()) {
                    return
                }
                if (!checkedBlackList()) {
                    return
                }
                if (UserDataUtils.getUserBean().gender == 1 && UserDataUtils.getUserBean().anchorAuthen != 3) {
                    hintType = 2
                    showTheHostDialog("余额拨打")
                } else {
                    toAudioChat()
                }
            }
            // Opens GiftActivity with the profile's chat identity as JSON, then logs the gift
            // click with its source.
            R.id.iv_gift -> {
                if (!checkedBlackList()) {
                    return
                }
                val yunXinUserInfo = YunXinUserInfo()
                yunXinUserInfo.userId = entity?.userId
                yunXinUserInfo.address = entity?.address
                yunXinUserInfo.nickname = entity?.nickName
                yunXinUserInfo.portrait = entity?.portrait
                yunXinUserInfo.yunxinChatId = entity?.yunxinChatId
                val bundle = Intent()
                bundle.putExtra("userInfo", JSON.toJSONString(yunXinUserInfo))
                next(GiftActivity::class.java, bundle)
                val addKeyValueStringMap = org.json.JSONObject()
                addKeyValueStringMap.put("来源", "profile")
                ZhugeSDK.getInstance().track(this, ZhuGeConstants.GIFT_CLICK, addKeyValueStringMap)
            }
            R.id.iv_yue -> {  // 消息
                if (!checkedBlackList()) {
                    return
                }
                toChat()
            }
            // Does nothing until a profile has loaded. likeState 0 sends add; any other value
            // sends remove.
            R.id.iv_like -> {   // 关注
                val likeUserId = entity?.userId ?: return
                val likeRequest = LikeRequest(likeUserId, UserDataUtils.getUserBean().userId)
                if (entity?.likeState == 0) {
                    mPresenter?.requestAddLike(likeRequest)
                } else {
                    mPresenter?.requestRemoveLike(likeRequest)
                }
            }
            R.id.ll_like -> {
                val bundle = Intent()
                bundle.putExtra("userId", entity?.userId)
                next(LikeActivity::class.java, bundle)
                ZhuGeUtils.profileLike(this, entity!!.userId)
            }
            // Passes the whole profile entity as JSON to the gift list page.
            R.id.ll_null_gift -> {
                val bundle = Intent()
                bundle.putExtra("data", JSON.toJSONString(this.entity))
                next(SheGiftActivity::class.java, bundle)
                ZhuGeUtils.profileGift(this, entity!!.userId)
            }
            // Same rule and outcome as the ll_user_photo case.
            R.id.ll_lock_photo -> {  //  解锁相册
                if (entity?.ds == 1 || UserDataUtils.getUserBean().superVip == 1 || UserDataUtils.getUserBean().anchorAuthen == 3 ||
                    (photoIsLockType == 0 || userEquityEntity?.privatePhotoList!!.contains(entity?.userId))
                ) {
                    val intent = Intent()
                    intent.putExtra("userId", entity?.userId)
                    intent.putExtra("nickName", entity?.nickName)
                    next(UserPhotoActivity::class.java, intent)
                } else {
                    clickPhotoUnlock()
                }

            }
            // Copies the full stored id, not the masked text on screen.
            R.id.v_copy_wx -> {
                copyContentToClipboard(entity?.wechatId, this)
                showToast(getString(R.string.copy_wx_success))
            }
            R.id.v_copy_qq -> {
                copyContentToClipboard(entity?.qqId, this)
                showToast(getString(R.string.copy_qq_success))
            }
            // Both unlock buttons share one flow, since unlocking reveals the WeChat and QQ ids
            // together.
            R.id.v_unLock_wx, R.id.v_unLock_qq -> {
                clickChatAccountUnlock()
            }
        }
    }

    /**
     * Sends the profile's socialPrice as the diamonds to spend; success reaches
     * buyPermissionSuccess, which redraws the page.
     */
    internal fun unlockChatAccount() {
        val jsonObject = JSONObject()
        jsonObject["fromUserId"] = UserDataUtils.getUserBean().userId
        jsonObject["toUserId"] = this.entity?.userId
        jsonObject["diamondsNum"] = this.entity?.socialPrice
        mPresenter?.buyChatPermission(jsonObject)

    }

    /**
     * A superVip viewer never reaches here from onClick, because the album rule already lets them
     * in. A gender 1 viewer who is not a host gets the host dialog; a viewer with no VIP goes to
     * the VIP page.
     */
    private fun clickPhotoUnlock() {
        if (UserDataUtils.getUserBean().gender == 1 && UserDataUtils.getUserBean().anchorAuthen != 3) {
            showTheHostDialog("")
        } else {
            if (UserDataUtils.getUserBean().superVip != 1 && UserDataUtils.getUserBean().vip != 1) {
                toVipPage(VipConstants.UNLOCK_PHOTO)
            } else {// 开通 vip 或者 超级vip
                if (UserDataUtils.getUserBean().vip == 1) {
                    // A vip viewer gets 5 album unlocks: e.g. 3 used shows a dialog with 2 left,
                    // and 5 or more used sends them to the VIP page.
                    if (userEquityEntity?.privatePhotoList?.size!! < 5) {
                        showEquityCount(HINT_PHOTO, 5 - userEquityEntity?.privatePhotoList?.size!!)
                    } else {
                        toVipPage(VipConstants.UNLOCK_PHOTO)
                    }
                }
            }
        }
    }

    private fun showEquityCount(type: Int, value: Int) {
        NiceDialog.init().setLayoutId(R.layout.dialog_equity_count)
            .setConvertListener(EquityCountListener(this, type, value))
            .show(supportFragmentManager)

    }

    /**
     * 解锁社交号 解锁微信 QQ
     */
    private fun clickChatAccountUnlock() {
        // Same first two gates as clickPhotoUnlock. VIP viewers then get socialAccountNum unlocks:
        // e.g. a limit of 3 with 1 used shows 2 left. Once the quota is spent, superVip may pay
        // diamonds and plain vip goes to the VIP page.
        if (UserDataUtils.getUserBean().gender == 1 && UserDataUtils.getUserBean().anchorAuthen != 3) {
            showTheHostDialog("")
        } else {
            if (UserDataUtils.getUserBean().superVip != 1 && UserDataUtils.getUserBean().vip != 1) {
                toVipPage(VipConstants.UNLOCK_CHAT)
            } else {
                if (userEquityEntity?.socialAccountList!!.size < userEquityEntity?.socialAccountNum!!) {
                    showEquityCount(
                        HINT_CHAT_ACCOUNT, userEquityEntity?.socialAccountNum!! - userEquityEntity?.socialAccountList!!.size
                    )
                } else {
                    if (UserDataUtils.getUserBean().superVip == 1) {
                        showUnLockChatDialog()  // 是否花费钻石解锁
                    } else {// 跳转会员解锁
                        toVipPage(VipConstants.UNLOCK_CHAT)

                    }
                }
            }
        }
    }

    private fun showUnLockChatDialog() {
        NiceDialog.init().setLayoutId(R.layout.dialog_unlock_chat)
            .setConvertListener(UnLockChatListener(this))
            .show(supportFragmentManager)
    }


    private fun showTheHostDialog(tips: String) {
        NiceDialog.init().setLayoutId(R.layout.dialog_the_host_hint)
            .setConvertListener(TheHostListener(this, tips))
            .show(supportFragmentManager)
    }

    private fun showVideoHintDialog(message: String) {
        NiceDialog.init().setLayoutId(R.layout.dialog_video_pay_hint)
            .setConvertListener(VideoHintListener(this, message))
            .show(supportFragmentManager)
    }

    /**
     * 视频聊天
     */
    internal fun toVideoChat() {
        // With permissions granted, a gender 0 viewer with no VIP and no host status goes to the
        // guide page; anyone else creates a video order. The call event is logged in either case.
        // Without permissions, it only asks for them and does not retry the call here.
        if (entity == null && TextUtils.isEmpty(entity?.userId)) {
            return
        }
        if (permissionsGranted()) {
            if (UserDataUtils.getUserBean().gender == 0 && UserDataUtils.getUserBean().vip != 1 &&
                UserDataUtils.getUserBean().anchorAuthen != 3 && UserDataUtils.getUserBean().superVip != 1
            ) {
                toVideoGuidePage()
            } else {
                val createVideoOrderRequest =
                    CreateVideoOrderRequest(UserDataUtils.getUserBean().userId, entity?.userId!!)
                mPresenter?.createVideoOrder(createVideoOrderRequest)
            }
            val addKeyValueStringMap = org.json.JSONObject()
            addKeyValueStringMap.put("被叫方userId", entity?.userId)
            addKeyValueStringMap.put("来源", "Profile")
            ZhugeSDK.getInstance().track(this, ZhuGeConstants.VIDEO_CALL, addKeyValueStringMap)
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ), REQUEST_CODE_ALL_PERMISSIONS
            )
        }
    }

    /**
     * 音频聊天
     */
    internal fun toAudioChat() {
        // Mirrors toVideoChat for audio, with the same order request type, but logs no analytics
        // event.
        if (entity == null && TextUtils.isEmpty(entity?.userId)) {
            return
        }
        if (permissionsGranted()) {
            if (UserDataUtils.getUserBean().gender == 0 && UserDataUtils.getUserBean().vip != 1 &&
                UserDataUtils.getUserBean().anchorAuthen != 3 && UserDataUtils.getUserBean().superVip != 1
            ) {
                toAudioGuidePage()
            } else {
                val createVideoOrderRequest =
                    CreateVideoOrderRequest(UserDataUtils.getUserBean().userId, entity?.userId!!)
                mPresenter?.createAudioOrder(createVideoOrderRequest)
            }
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ), REQUEST_CODE_ALL_PERMISSIONS
            )
        }
    }

    /**
     * Passes the profile as a Serializable UserEntity under "data"; the video guide also carries
     * the VIP and verification flags, which the audio guide omits.
     */
    private fun toVideoGuidePage() {
        val userEntity = UserEntity()
        userEntity.nickName = entity?.nickName
        userEntity.userId = entity?.userId
        userEntity.portrait = entity?.portrait
        userEntity.yunXinId = entity?.yunxinChatId
        userEntity.superVip = entity?.superVip!!
        userEntity.vip = entity?.vip!!
        userEntity.authentication = entity?.authentication!!
        userEntity.anchorAuthen = entity?.anchorAuthen!!
        val intent = Intent(this@HomeDetailActivity, VideoGuideActivity::class.java)
        intent.putExtra("data", userEntity as Serializable)
        startActivity(intent)
    }

    private fun toAudioGuidePage() {
        val userEntity = UserEntity()
        userEntity.nickName = entity?.nickName
        userEntity.userId = entity?.userId
        userEntity.portrait = entity?.portrait
        userEntity.yunXinId = entity?.yunxinChatId
        val intent = Intent(this, AudioGuideActivity::class.java)
        intent.putExtra("data", userEntity as Serializable)
        startActivity(intent)
    }

    /**
     * 开启聊天
     */
    private fun toChat() {
        // Opens chat with REQUEST_CHAT, so returning with RESULT_OK re-queries the relationship,
        // then logs the chat entry.
        if (entity == null && TextUtils.isEmpty(entity?.userId)) {
            return
        }
        val yunXinUserInfo = YunXinUserInfo()
        yunXinUserInfo.userId = entity?.userId
        yunXinUserInfo.address = entity?.address
        yunXinUserInfo.nickname = entity?.nickName
        yunXinUserInfo.portrait = entity?.portrait
        yunXinUserInfo.yunxinChatId = entity?.yunxinChatId
        val intent = Intent()
        intent.putExtra("userInfo", JSON.toJSONString(yunXinUserInfo))
        next(ChatActivity::class.java, intent, REQUEST_CHAT)
        ZhuGeUtils.imEnterDialogue(this, entity!!.userId, "profile")
    }

    /**
     * 权限
     */
    private fun permissionsGranted(): Boolean {
        // True only when camera, storage and microphone are all granted.
        return ContextCompat.checkSelfPermission(
            this, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            this, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun toVipPage(unlockType: Int) {
        // Tells the VIP page it was opened to unlock, which item, and the target's id and social
        // price, then logs the visit.
        val intent = Intent()
        intent.putExtra(VipConstants.VIP_SOURCE, VipConstants.UNLOCK)
        intent.putExtra(VipConstants.UNLOCK_TYPE, unlockType)
        intent.putExtra("userId", entity?.userId)
        intent.putExtra("socialPrice", entity?.socialPrice)
        next(VipInfoActivity::class.java, intent)
        val addKeyValueStringMap = org.json.JSONObject()
        addKeyValueStringMap.put("来源", "profile")
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.ENTER_VIP_PAGE, addKeyValueStringMap)

    }

    /**
     * 检查是否是黑名单
     */
    private fun checkedBlackList(): Boolean {
        // Until the relationship has loaded, it sends another query and refuses the action, so the
        // user has to tap again. myPullBlack 1 and toPullBlack 3 each refuse with their own toast.
        val relationShip = relationShip ?: run {
            queryRelationship()
            return false
        }
        if (relationShip.myPullBlack == 1) {
            ToastUtil.showShortMessage(this, R.string.shielding_tips)
            return false
        } else if (relationShip.toPullBlack == 3) {
            ToastUtil.showShortMessage(this, R.string.blocked_tips)
            return false
        } else {
            return true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            // Only a successful return from chat triggers the refresh; other results and request
            // codes are ignored.
            Activity.RESULT_OK -> if (requestCode == REQUEST_CHAT) {
                queryRelationship()

            }
        }
    }


    private fun copyContentToClipboard(content: String?, context: Context) {

        val clipboardManager: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Writes the given text as plain clip data under a fixed label.
        val clipData = ClipData.newPlainText("Label", content)
        clipboardManager.setPrimaryClip(clipData)
    }

    /**
     * 物理按钮返回键
     */
    override fun onBackPressed() {
        // Closes the screen directly rather than going through the default back handling.
        finish()
    }

    /**
     * 解锁完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadMsgEvent(event: UnLockEvent) {
        // Reloads only when the unlocked user is the one on screen.
        val toUserId = event.userId
        if (toUserId == entity?.userId) {
            queryUserDetail()
        }
    }

    /**
     * 支付完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        // Reloads the detail after any payment result, whatever its outcome or target.
        queryUserDetail()
    }
}
