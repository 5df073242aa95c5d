/*
 * Shows an outgoing video call to the user in the intent's "data" extra: a blurred portrait
 * background, a pulsing ring around the avatar and a ringtone. After two seconds it either places
 * the call or sends the caller to buy VIP. initView reads the callee and schedules timerRunnable,
 * and start then asks the presenter for the callee's profile and price, whose answers come back
 * through the View callbacks. verifyVip makes the decision, reached from the timer or from a
 * refresh of the caller's own profile after a PayResultEvent. A created order opens
 * VideoChatActivity and closes this screen.
 */
package com.normerex.kiki.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.UserEntity
import com.normerex.kiki.bean.VideoEntity
import com.normerex.kiki.bean.VideoOrderEntity
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.event.PayResultEvent
import com.normerex.kiki.mvp.contract.VideoGuideContract
import com.normerex.kiki.mvp.presenter.VideoGuidePresenter
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.ui.activity.me.VipInfoActivity
import com.normerex.kiki.ui.activity.videochat.VideoChatActivity
import com.normerex.kiki.utils.MediaPlayerUtils
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.CircleImageView
import com.priroria.baselibs.ext.showToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//视频导流页面: 呼叫动画, 会员直接发起视频, 否则去开通会员
class VideoGuideActivity : KiKiBaseMvpActivity<VideoGuideContract.View, VideoGuideContract.Presenter>(), VideoGuideContract.View {
    /**
     * Created with the activity on the main thread, so timerRunnable also runs on the main thread.
     */
    private val handler = Handler()
    /**
     * Tells queryUserInfoSuccess what to do with the answer; queryUserInfo sets it just before
     * each request.
     */
    private var queryType = 0//0用户信息查询 1自己更新自己的信息
    /**
     * Set from the "data" extra in initView; start, verifyVip and createVideoOrderSuccess read it,
     * so they must run after initView.
     */
    private lateinit var userEntity: UserEntity

    private val timerRunnable = Runnable { verifyVip() }

    override fun getCreatePresenter(): VideoGuideContract.Presenter = VideoGuidePresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_video_guide

    override fun useEventBus(): Boolean = true

    override fun initView() {
        super.initView()
        userEntity = intent.getSerializableExtra("data") as UserEntity
        findViewById<TextView>(R.id.tv_nickname).text = userEntity.nickName
        if (!userEntity.portrait.isNullOrEmpty()) {
            Glide.with(this).load("http://images.example/" + userEntity.portrait).into(findViewById<CircleImageView>(R.id.civ_icon))
            showUrlBlur(findViewById(R.id.sdv_bg), userEntity.portrait)
        }
        findViewById<View>(R.id.ll_disconnect).setOnClickListener {
            // Cancels the pending check first, so verifyVip can't place a call or open the VIP
            // page after hang-up.
            handler.removeCallbacks(timerRunnable)
            finish()
        }
        setAnim(findViewById(R.id.civ_icon_bg))
        //2秒后: 会员发起视频, 否则跳转到VIP页面
        handler.postDelayed(timerRunnable, 2 * 1000)
    }

    override fun start() {
        // If the callee is the caller, queryType becomes 1, so the answer is saved and checked at
        // once instead of shown.
        queryUserInfo(userEntity.userId)
        val params = JSONObject()
        params["userId"] = userEntity.userId
        getMPresenter()?.queryVideoDiamondConfig(params)
        MediaPlayerUtils.startRing()
    }

    private fun queryUserInfo(userId: String) {
        queryType = if (userId == UserDataUtils.getUserBean().userId) 1 else 0
        getMPresenter()?.queryUserInfo(QueryUserInfoRequest(UserDataUtils.getUserBean().userId, userId))
    }

    private fun verifyVip() {
        // After a profile refresh, this stops the two-second timer from making the same decision
        // again.
        handler.removeCallbacks(timerRunnable)
        val user = UserDataUtils.getUserBean()
        // The check reads the saved caller, not the callee; for example vip 0, superVip 0,
        // anchorAuthen 3 still places the order.
        if (user.vip == 1 || user.superVip == 1 || user.anchorAuthen == 3) {
            getMPresenter()?.createVideoOrder(CreateVideoOrderRequest(user.userId, userEntity.userId))
        } else {
            val intent = Intent()
            intent.putExtra(VipConstants.VIP_SOURCE, VipConstants.VIP)
            intent.putExtra("toUserId", userEntity.userId)
            next(VipInfoActivity::class.java, intent)
        }
    }

    override fun queryUserInfoSuccess(entity: UserBean) {
        // The caller's refreshed profile is saved before verifyVip runs, so verifyVip reads the
        // new vip flags.
        if (queryType == 1) {
            UserDataUtils.setUserBean(JSON.toJSONString(entity))
            verifyVip()
            return
        }
        findViewById<View>(R.id.iv_host_flag).visibility = if (entity.anchorAuthen == 3) View.VISIBLE else View.GONE
        val vipFlag = findViewById<View>(R.id.iv_vip_flag)
        vipFlag.visibility = if (entity.vip == 1 || entity.superVip == 1) View.VISIBLE else View.GONE
        // A superVip of 1 takes the SVIP icon even when vip is also 1.
        vipFlag.setBackgroundResource(if (entity.superVip == 1) R.mipmap.icon_up_svip else R.mipmap.icon_up_vip)
    }

    override fun queryVideoPriceConfigSuccess(entity: VideoPriceConfigEntity) {
        val price = findViewById<TextView>(R.id.tv_price)
        // For example, diamondNumber 20 reads "20钻/每分钟", while 0 hides the label.
        price.visibility = if (entity.diamondNumber == 0) View.GONE else View.VISIBLE
        price.text = "${entity.diamondNumber}钻/每分钟"
    }

    override fun createVideoOrderSuccess(entity: VideoOrderEntity) {
        val videoEntity = VideoEntity()
        videoEntity.businessId = entity.businessId
        // A missing consumerType defaults to 1.
        videoEntity.consumerType = entity.consumerType ?: 1
        videoEntity.userId = userEntity.userId
        videoEntity.nickName = userEntity.nickName
        videoEntity.portrait = userEntity.portrait
        videoEntity.yunxinChatId = userEntity.yunXinId
        videoEntity.vip = userEntity.vip
        videoEntity.superVip = userEntity.superVip
        videoEntity.anchorAuthen = userEntity.anchorAuthen
        videoEntity.authentication = userEntity.authentication
        videoEntity.isCall = true
        val intent = Intent(this, VideoChatActivity::class.java)
        // The call screen gets the callee as a JSON string under "video". Finishing removes this
        // guide from the back stack.
        intent.putExtra("video", JSON.toJSONString(videoEntity))
        startActivity(intent)
        finish()
    }

    override fun createVideoOrderFailed(message: String, code: Int) {
        showToast(message)
        finish()
    }

    override fun onFailed(message: String) {
        // Other failures only show a toast; the screen, ringtone and any pending timer carry on.
        showToast(message)
    }

    //开通会员后, 更新自己的信息再发起视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        // Starts a refresh of the caller's own profile: queryType becomes 1, so the answer reaches
        // verifyVip, which now places the call if the purchase set a VIP flag.
        queryUserInfo(UserDataUtils.getUserBean().userId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the timer could still run verifyVip after the screen is gone.
        handler.removeCallbacks(timerRunnable)
        MediaPlayerUtils.stopRing()
    }

    private fun showUrlBlur(sdvBg: SimpleDraweeView, url: String) {
        // Six box-blur iterations of radius 10; passing the old controller lets Fresco reuse it.
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://images.example/$url"))
            .setPostprocessor(IterativeBoxBlurPostProcessor(6, 10))
            .build()
        sdvBg.controller = Fresco.newDraweeControllerBuilder().setOldController(sdvBg.controller).setImageRequest(request).build()
    }

    private fun setAnim(view: View) {
        // Grows to 1.4 times its size around the view's centre while fading from 0.9 to 0. Each
        // 1500 ms cycle repeats for as long as the view draws.
        val scale = ScaleAnimation(1F, 1.4F, 1F, 1.4F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
        scale.repeatCount = Animation.INFINITE
        val alpha = AlphaAnimation(0.9F, 0F)
        alpha.repeatCount = Animation.INFINITE
        val set = AnimationSet(true)
        set.duration = 1500
        set.addAnimation(scale)
        set.addAnimation(alpha)
        view.startAnimation(set)
    }
}
