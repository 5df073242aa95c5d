/*
 * Imitates an incoming call from the user in the "video" extra, with the caller's name, avatar,
 * per-minute price and a ringtone, but answering opens the VIP page instead of a call. initView
 * parses the extra into videoEntity, and start then uses it to ask the presenter for the price,
 * which arrives in queryVideoPriceSuccess. Both buttons finish the screen, and onDestroy stops the
 * ringtone that start began.
 */
package com.normerex.kiki.ui.activity.videochat

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.VideoEntity
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.mvp.contract.NewVideoGuideContract
import com.normerex.kiki.mvp.presenter.NewVideoGuidePresenter
import com.normerex.kiki.ui.activity.me.VipInfoActivity
import com.normerex.kiki.utils.MediaPlayerUtils
import com.normerex.kiki.view.CircleImageView
import com.priroria.baselibs.ext.showToast

//新人差异化引导: 主播来电的样子, 接听去开通会员
class NewVideoGuideActivity : KiKiBaseMvpActivity<NewVideoGuideContract.View, NewVideoGuideContract.Presenter>(), NewVideoGuideContract.View {
    private lateinit var videoEntity: VideoEntity

    override fun getCreatePresenter(): NewVideoGuideContract.Presenter = NewVideoGuidePresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_new_video_guide

    override fun initView() {
        super.initView()
        // The extra holds a VideoEntity as JSON, the same form VideoGuideActivity passes on; start
        // relies on it being set here.
        videoEntity = JSON.parseObject(intent.getStringExtra("video"), VideoEntity::class.java)
        findViewById<TextView>(R.id.tv_nickname).text = videoEntity.nickName
        if (!videoEntity.portrait.isNullOrEmpty()) {
            Glide.with(this).load("http://images.example/" + videoEntity.portrait).into(findViewById<CircleImageView>(R.id.civ_icon))
        }
        findViewById<View>(R.id.ll_disconnect).setOnClickListener { finish() }
        findViewById<View>(R.id.ll_connect).setOnClickListener {
            val intent = Intent()
            intent.putExtra(VipConstants.VIP_SOURCE, VipConstants.VIP)
            intent.putExtra("toUserId", videoEntity.userId)
            next(VipInfoActivity::class.java, intent)
            // Finishing after next means that going back from the VIP page skips this pretend
            // call.
            finish()
        }
    }

    override fun start() {
        val params = JSONObject()
        params["userId"] = videoEntity.userId
        getMPresenter()?.queryVideoPrice(params)
        MediaPlayerUtils.startRing()
    }

    override fun queryVideoPriceSuccess(entity: VideoPriceConfigEntity) {
        val price = findViewById<TextView>(R.id.tv_price)
        // A price of 0 hides the label; for example, 15 shows "15钻/分钟".
        price.visibility = if (entity.diamondNumber == 0) View.GONE else View.VISIBLE
        price.text = "${entity.diamondNumber}钻/分钟"
    }

    override fun requestFailed(message: String) {
        showToast(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with startRing in start, so the ring ends with the screen.
        MediaPlayerUtils.stopRing()
    }
}
