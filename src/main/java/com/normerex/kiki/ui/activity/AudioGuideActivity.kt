/*
 * Shows a waiting screen for a voice call with another user, then opens the VIP page automatically
 * unless the user leaves first. The user is read from the "data" extra; their nickname, portrait
 * and blurred background are shown at once, and start() asks the presenter for their profile and
 * per-minute price. The presenter answers through queryUserInfoSuccess, queryAudioPriceSuccess or
 * onFailed, which fill in the badges and price. A single Handler holds the delayed timerRunnable,
 * and every exit path removes it so the VIP page cannot open after the screen is closed. The ring
 * started in start() is stopped in onDestroy.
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
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.AudioPriceConfigEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.UserEntity
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.event.PayResultEvent
import com.normerex.kiki.mvp.contract.AudioGuideContract
import com.normerex.kiki.mvp.presenter.AudioGuidePresenter
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.ui.activity.me.VipInfoActivity
import com.normerex.kiki.utils.MediaPlayerUtils
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.CircleImageView
import com.priroria.baselibs.ext.showToast
import com.zhuge.analysis.stat.ZhugeSDK

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

//语音导流页面
class AudioGuideActivity:KiKiBaseMvpActivity<AudioGuideContract.View, AudioGuideContract.Presenter>(),AudioGuideContract.View {
    private var handler = Handler()
    /**
     * Set by queryUserInfo before the request is sent, and read when the reply arrives, so that a
     * reply about the logged-in user is ignored.
     */
    private var queryType = 0//0用户信息查询 1自己更新自己的信息

    override fun getCreatePresenter(): AudioGuideContract.Presenter {
        return AudioGuidePresenter()
    }

    override fun start() {
        var userBean = intent.getSerializableExtra("data") as UserEntity
        // Both requests use the shown user's id, and their replies can arrive in either order
        // because each one updates different views.
        queryUserInfo(userBean.userId)
        queryAudioPrice(userBean.userId)
        MediaPlayerUtils.startRing()
    }

    override fun initView() {
        super.initView()
        val userBean = intent.getSerializableExtra("data") as UserEntity
        val portrait = userBean.portrait
        val nickName = userBean.nickName
        if (nickName.isNotEmpty()){
            val tv_nickname = findViewById<TextView>(R.id.tv_nickname)
            tv_nickname.text = userBean.nickName
        }
        if (portrait.isNotEmpty()){
            Glide.with(this).load("http://images.example/"+userBean.portrait).into(findViewById<CircleImageView>(R.id.civ_icon))
        }
        val sdv_bg = findViewById<SimpleDraweeView>(R.id.sdv_bg)
        //虚化背景
        showUrlBlur(sdv_bg,userBean.portrait,6,10)

        val ll_disconnect = findViewById<LinearLayout>(R.id.ll_disconnect)
        // The pending timer is removed before finish(), so leaving by this button never opens the
        // VIP page.
        ll_disconnect.setOnClickListener{
            handler.removeCallbacks(timerRunnable)
            finish()
        }

        val scaleAnimation = findViewById<CircleImageView>(R.id.civ_icon_bg)
        setAnim(scaleAnimation)

        //2秒后跳转到VIP页面
        handler.postDelayed(timerRunnable,2*1000)
    }



    private fun updateUi(bean:UserBean){
        // Only the value 3 shows the host badge; any other value hides it.
        if (bean.anchorAuthen == 3){
            findViewById<View>(R.id.iv_host_flag).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.iv_host_flag).visibility = View.GONE
        }
        // vip is checked before superVip, so a user with both set to 1 gets the icon_up_vip badge.
        if (bean.vip == 1){
            findViewById<View>(R.id.iv_vip_flag).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_vip_flag).setBackgroundResource(R.mipmap.icon_up_vip)
        }else if (bean.superVip == 1){
            findViewById<View>(R.id.iv_vip_flag).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_vip_flag).setBackgroundResource(R.mipmap.icon_up_svip)
        }else{
            findViewById<View>(R.id.iv_vip_flag).visibility = View.GONE
        }

    }

    /**
     * The portrait is blurred by Fresco with the given passes and radius, 6 and 10 from initView;
     * if building the request throws, the error is printed and the background keeps its previous
     * image.
     */
    private fun showUrlBlur(sdvBg: SimpleDraweeView, url: String, iteration: Int, blurRadius: Int) {
        try {
            //设置高斯模糊
            var imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://images.example/"+
                url
            ))
                .setPostprocessor(IterativeBoxBlurPostProcessor(iteration, blurRadius))
                .build()//模糊图片
            val controller= Fresco.newDraweeControllerBuilder().setOldController(sdvBg.controller).setImageRequest(imageRequest).build()

            sdvBg.controller = controller
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setAnim(view: View){
        //创建一个AnimationSet对象，参数为Boolean型，
        //true表示使用Animation的interpolator，false则是使用自己的
        var animationSet = AnimationSet(true)
        /**
         * ScaleAnimation 缩放动画
         * @param fromX 起始时 X 坐标上的伸缩尺寸
         * @param toX 结束时 X 坐标上的伸缩尺寸
         * @param fromY 起始时Y坐标上的伸缩尺寸
         * @param toY 结束时Y坐标上的伸缩尺寸
         *    0.0表示收缩到没有 1.0表示正常无伸缩 值小于1.0表示收缩 值大于1.0表示放大
         * @param pivotXType 为动画设置变换中心类型, 有Animation.ABSOLUTE、Animation.
         *    RELATIVE_TO_SELF、Animation.RELATIVE_TO_PARENT
         * @param pivotYType 同pivotXType
         */
        //参数1到4分别是前后两种状态的缩放系数
        //参数5到8用来确定缩放中心
        //AlphaAnimation the alpha (透明度) transition on an object.
        //设置为应用到其上面的动画的alpha(透明度)的渐变转变。
        val scaleAnimation = ScaleAnimation(1F,1.4F,1F,1.4F, Animation.RELATIVE_TO_SELF, 0.5.toFloat(), Animation.RELATIVE_TO_SELF,0.5.toFloat())

        // Running together with the scale, the ring fades from 0.9 to fully clear while it grows
        // to 1.4 times its size around its centre, then starts again.
        var alphaAnimation = AlphaAnimation(0.9F,0F)

        //设置动画时长 1500ms
        scaleAnimation.duration=1500;
        // Each child repeats forever, and the 1500 ms set on the AnimationSet also applies to both
        // children, so each pulse lasts 1.5 s.
        scaleAnimation.repeatCount = Animation.INFINITE

        alphaAnimation.repeatCount = Animation.INFINITE

        //添加渐变动画到组合动画中
        animationSet.duration = 1500;

        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation);
        //给图片加上动画
        view.startAnimation(animationSet)
    }

    private var timerRunnable: Runnable = object : Runnable {
        override fun run() {
            // runOnUiThread makes sure verifyVip touches the activity on the main thread.
            runOnUiThread(object : Runnable {
                override fun run() {
                    verifyVip()
                }
            })
        }
    }

    fun verifyVip(){
        // Removing the callback first means an early call cancels the delayed one, so the VIP page
        // is opened once.
        handler.removeCallbacks(timerRunnable)
       toVipPage()
    }

    private fun toVipPage() {
        val userBean = intent.getSerializableExtra("data") as UserEntity
        val intent = Intent()
        intent.putExtra(VipConstants.VIP_SOURCE, VipConstants.VIP)
        intent.putExtra("toUserId", userBean.userId)
        // The target user's id goes with the VIP source so the VIP page knows which user led
        // there.
        next(VipInfoActivity::class.java, intent)

        val eventAttr = JSONObject()
        eventAttr.put("来源", "视频引导页面")
        // An analytics event is logged each time this screen sends the user to the VIP page.
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.ENTER_VIP_PAGE, eventAttr)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback here stops a delayed jump to the VIP page after the activity is
        // gone.
        handler.removeCallbacks(timerRunnable)
        MediaPlayerUtils.stopRing()
    }

    private fun queryUserInfo(userId: String) {
        // Example: when the shown user's id equals the logged-in user's id, queryType becomes 1
        // and the reply will not change the badges.
        queryType = if (userId == UserDataUtils.getUserBean().userId) 1 else 0

        val request = QueryUserInfoRequest(UserDataUtils.getUserBean().userId, userId)
        val mPresenter = getMPresenter()
        // If the presenter is null, the call is skipped and no reply comes back.
        mPresenter?.queryUserInfo(request)
    }

    override fun queryUserInfoSuccess(bean: UserBean) {

        // Badges are only updated for other users (queryType 0).
        if (queryType != 1) {
            updateUi(bean)
        }
    }

    private fun queryAudioPrice(userId: String) {
        // The request body is a fastjson object that holds only the userId key.
        val params = com.alibaba.fastjson.JSONObject()
        params["userId"] = userId
        val mPresenter = getMPresenter()
        mPresenter?.queryAudioPrice(params)
    }

    override fun queryAudioPriceSuccess(entity: AudioPriceConfigEntity) {
        // A price of 0 hides the label; for example, 20 shows "20" followed by the per-minute
        // text.
        if (entity.diamondNumber == 0){
            findViewById<TextView>(R.id.tv_price).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_price).text = "${entity.diamondNumber}钻/每分钟"
        }

    }

    override fun onFailed(message: String) {
        // Any presenter failure is shown to the user only as a toast.
        showToast(message)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_audio_guide
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
    }
}
