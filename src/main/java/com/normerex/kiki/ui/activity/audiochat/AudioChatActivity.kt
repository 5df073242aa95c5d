/*
 * Runs one side of a one-to-one voice call, as caller or callee according to the isCall flag of
 * the AudioEntity parsed from the "audio_data" extra. The caller joins the RTC channel at once and
 * sends an invite over the socket. The callee first passes an answer check through the presenter,
 * then joins. The first remote stream that decodes marks the call as connected: it stops the ring,
 * starts the chronometer and starts the 30-second heartbeat, while a 56-second timer ends an
 * unanswered outgoing call. Every exit runs through onDisconnect or onLeave, which leave the
 * channel and clear the saved call status. onDisconnect also sends the hang-up request and posts a
 * summary IM message.
 */
package com.normerex.kiki.ui.activity.audiochat

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.Chronometer

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.normerex.kiki.R
import com.normerex.kiki.app.MyApplication
import com.normerex.kiki.base.KiKiAudioMvpActivity
import com.normerex.kiki.bean.AnswerEntity
import com.normerex.kiki.bean.AudioEntity
import com.normerex.kiki.bean.AudioPriceConfigEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.HeartEntity
import com.normerex.kiki.bean.QueryGratuityConfigBean
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.bean.YunXinUserInfo
import com.normerex.kiki.constants.AudioConstants
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.event.PayResultEvent
import com.normerex.kiki.listener.CallListener
import com.normerex.kiki.listener.PhoneCallStateListener
import com.normerex.kiki.mvp.contract.AudioChatContract
import com.normerex.kiki.mvp.presenter.AudioChatPresenter
import com.normerex.kiki.request.AnswerVerifyRequest
import com.normerex.kiki.request.AudioCallRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HeartRequest
import com.normerex.kiki.request.LeaveRequest
import com.normerex.kiki.request.RewardgiftsRequest
import com.normerex.kiki.service.FloatAudioWindowService
import com.normerex.kiki.socket.MainSocket
import com.normerex.kiki.socket.SocketEvent
import com.normerex.kiki.ui.activity.me.VipInfoActivity
import com.normerex.kiki.ui.adapter.CallGiftAdapter
import com.normerex.kiki.ui.adapter.GiftVideoEntity
import com.normerex.kiki.utils.AppUtils
import com.normerex.kiki.utils.LogUtils
import com.normerex.kiki.utils.NimUtil
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.TimeUtils
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.widget.CustomAttachment
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.othershe.nicedialog.NiceDialog
import com.umeng.analytics.AnalyticsConfig
import com.zhuge.analysis.stat.ZhugeSDK

import io.agora.rtc.Constants

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_audio_chat.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view and as the IM send callback for gift messages; the RTC callbacks
 * further down override hooks from the audio base activity.
 */
class AudioChatActivity : KiKiAudioMvpActivity<AudioChatContract.View, AudioChatContract.Presenter>(),
        AudioChatContract.View, NimUtil.SendSuccessListener {

    override fun createPresenter(): AudioChatContract.Presenter = AudioChatPresenter()

    /**
     * Request code that ties checkSelfPermission to onRequestPermissionsResult.
     */
    private val PERMISSION_REQ_ID_RECORD_AUDIO = 22

    /**
     * -1 means no peer audio has been heard yet. It is set once in onRemoteAudioStateChanged and
     * reset in onLeave, and it gates onUserOffline and the hang-up in onDestroy.
     */
    internal var remoteUid = -1

    internal var adapter: CallGiftAdapter? = null

    /**
     * Backing list given to CallGiftAdapter; rows are added through the adapter, not this field.
     */
    private var list: List<GiftVideoEntity> = mutableListOf()

    /**
     * Call description parsed from the intent; most methods dereference it with !!, so it must be
     * non-null once initView has run.
     */
    internal var audioEntity: AudioEntity? = null

    private var giftList: List<QueryGratuityConfigBean> = mutableListOf()

    /**
     * Main-thread handler for the no-answer, heartbeat and gift-hide runnables; onDestroy clears
     * all of them at once.
     */
    private val handler = Handler()

    /**
     * Non-null only while ringing; onDestroy treats a non-null player as a sign that the call was
     * never torn down.
     */
    private var mRingPlayer: MediaPlayer? = null

    internal var accountEntity: GetAccountInfoBean? = null

    /**
     * Gift most recently sent, read back in givingSuccess to label the message and the list row.
     */
    private var giftEntity: QueryGratuityConfigBean? = null

    /**
     * Set only by the no-answer timeout, so that sendLeaveMsg records no_answer instead of
     * canceled.
     */
    internal var isNoAnswer = false

    /**
     * Hides the gift overlay; reposted with a 5 s delay after each gift.
     */
    private val giftRunnable = object : Runnable {
        override fun run() {
            gift_recyclerview.visibility = View.GONE
        }
    }

    /**
     * Heartbeat interval in milliseconds.
     */
    private val heartTime = 30000L

    private val heartRunnable = object : Runnable {
        override fun run() {
            sendAudioHeart()
        }
    }

    /**
     * Latest heartbeat reply from the event bus; null until the first one arrives.
     */
    private var heart: HeartEntity? = null

    /**
     * No-answer timeout for an outgoing call in milliseconds, armed in initRoom and cancelled in
     * setRemoteView.
     */
    private val waitTime = 56000L

    private val callWaitRunnable = object : Runnable {
        override fun run() {
            isNoAnswer = true
            onDisconnect()
        }

    }
    /**
     * Phone state listener; its off-hook event ends this chat.
     */
    private val mListener = PhoneCallStateListener()

    /**
     * True after bindService in onReduce succeeds; guards each unbindService call.
     */
    private var serviceBound = false

    /**
     * Connection object used for both binding and unbinding the floating window service.
     */
    private val audioServiceConnection: ServiceConnection = AudioChatActivityAudioServiceConnectionClosure()

    override fun initView() {
        super.initView()

        // The whole call is driven by this entity, and later code uses audioEntity!! freely, so it
        // must parse to a non-null value here.
        audioEntity = JSON.parseObject(intent.getStringExtra("audio_data"), AudioEntity::class.java)

        LogUtils.zhaoLog("ERROR", "${audioEntity?.businessId}" + "  测试")

        // Marks a call as active before any UI work; cancelAudioStatus undoes this on every leave
        // path and again in onDestroy.
        saveAudioStatus()

        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Answering or dialling a regular phone call (off-hook) ends this voice chat; idle and
        // ringing states are ignored.
        mListener.setCallListener(object : CallListener {
            override fun onCallIDLE() {
            }

            override fun onCallRinging() {
            }

            override fun onCallOffHook() {
                onDisconnect()
            }

        })
        // Unregistered with LISTEN_NONE in onDestroy.
        tm.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE)

        // Blurred portrait as the background, with 6 box-blur iterations at radius 10; an empty
        // portrait still builds a request from the bare prefix.
        showUrlBlur(sdv_bg, audioEntity?.portrait ?: "", 6, 10)

        if (!TextUtils.isEmpty(audioEntity?.portrait)) {
            Glide.with(this).load("http://cdn.example/" + "${audioEntity?.portrait}").into(civ_icon)
        }

        tv_nickname.text = audioEntity?.nickName

        // Super VIP is checked first, so it wins when both flags are 1.
        if (audioEntity != null && audioEntity!!.superVip == 1) {
            iv_vip_flag.visibility = View.VISIBLE
            iv_vip_flag.setImageResource(R.mipmap.icon_up_svip)
        } else if (audioEntity != null && audioEntity!!.vip == 1) {
            iv_vip_flag.visibility = View.VISIBLE
            iv_vip_flag.setImageResource(R.mipmap.icon_up_vip)
        } else {
            iv_vip_flag.visibility = View.GONE
        }

        /**
         * 认证逻辑
         */
        if (audioEntity != null && audioEntity!!.anchorAuthen == 3) {//认证主播
            iv_host_flag.visibility = View.VISIBLE
            iv_host_flag.setBackgroundResource(R.mipmap.icon_host_guide)
        } else if (audioEntity != null && audioEntity!!.authentication == 1) {//认证用户
            iv_host_flag.visibility = View.VISIBLE
            iv_host_flag.setBackgroundResource(R.mipmap.icon_auth_guide)
        } else {
            iv_host_flag.visibility = View.GONE
        }

        // Only the callee sees the answer row; the caller just waits for the peer.
        if (audioEntity!!.isCall) {
            ll_connect.visibility = View.GONE
        } else {
            ll_connect.visibility = View.VISIBLE
        }

        val linearLayoutManager = LinearLayoutManager(this)
        // stackFromEnd keeps the newest gift rows at the bottom, matching scrollToBottom.
        linearLayoutManager.stackFromEnd = true
        gift_recyclerview.layoutManager = linearLayoutManager
        adapter = CallGiftAdapter(list)
        gift_recyclerview.adapter = adapter

        // The ring plays for both roles until remote audio is heard or the call ends.
        startRing()

        // The caller joins immediately when the permission is already held, and otherwise joins
        // from onRequestPermissionsResult. The callee joins only later, through
        // answerVerifySuccess.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)) {
            if (audioEntity!!.isCall) {
                initRoom()
            }
        }

        initListener()
    }

    private fun initListener() {

        civ_mute.setOnClickListener {
            onMute()
        }

        civ_disconnect.setOnClickListener {
            onDisconnect()
        }

        civ_connect.setOnClickListener {
            onConnect()
        }

        civ_gift.setOnClickListener {
            onGift()
        }

        iv_reduce.setOnClickListener {
            onReduce()
        }

    }

    override fun start() {
        // Starts receiving incoming IM messages for gift rows; onDestroy removes the observer with
        // false.
        addObserveMessageReceipt(true)

        // Price and VIP-equity lookups run only for the caller with consumerType 1, or for the
        // callee with consumerType 2; gift config and account info are always loaded.
        if (audioEntity!!.isCall && audioEntity!!.consumerType == 1) {
            queryAudioPrice()
            queryUserEquity()
        } else if (!audioEntity!!.isCall && audioEntity?.consumerType == 2) {
            queryAudioPrice()
            queryUserEquity()
        }

        queryGiftConfig()
        queryAccountInfo()
    }

    /**
     * Exceptions while building the request are printed and swallowed, leaving the previous
     * background in place.
     */
    private fun showUrlBlur(sdv_bg: SimpleDraweeView, url: String, iterations: Int, blurRadius: Int) {
        try {
            val sd = "http://cdn.example/" + url
            val request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(sd))
                    .setPostprocessor(IterativeBoxBlurPostProcessor(iterations, blurRadius))
                    .build()
            val controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(sdv_bg.controller)
                    .setImageRequest(request)
                    .build()
            sdv_bg.controller = controller
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise it fires the system request
     * and returns false, and the follow-up happens in onRequestPermissionsResult with the same
     * requestCode.
     */
    private fun checkSelfPermission(permission: String, requestCode: Int): Boolean {
        if (ContextCompat.checkSelfPermission(this,
                        permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    arrayOf(permission),
                    requestCode)
            return false
        }

        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQ_ID_RECORD_AUDIO) {
            // A denial, or an empty result from a cancelled dialog, shows a toast and ends the
            // call, which also notifies the peer through audioHangUp.
            if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (audioEntity!!.isCall) {
                    initRoom()
                }
            } else {
                showToast("未开启权限无法使用此功能,请前往应用设置中开启语音权限")
                onDisconnect()
            }
        }
    }

    /**
     * Uses channel profile 0 with speaker output. The channel name is the call's businessId and
     * the local uid is the current user id as an Int, so both sides meet in the same channel.
     */
    private fun initRoom() {
        rtcEngine()?.enableAudio()
        rtcEngine()?.setChannelProfile(0)
        rtcEngine()?.setDefaultAudioRoutetoSpeakerphone(true)

        rtcEngine()?.joinChannel("", audioEntity?.businessId, "", UserDataUtils.getUserBean().userId.toInt())

        // Only the caller sends the invite and arms the no-answer timeout.
        if (audioEntity!!.isCall) {
            inviteAudioChat()
            handler.postDelayed(callWaitRunnable, waitTime)
        }

        LogUtils.zhaoLog("ERROR", "${audioEntity?.businessId}" + "  测试" + "  " + "${UserDataUtils.getUserBean().userId}")
    }

    /**
     * Binds the floating window service and hands it the chronometer base, an elapsedRealtime
     * value, so the service can keep counting the same duration. The activity is then sent to the
     * back rather than finished, and onRestart unbinds when the user returns.
     */
    private fun onReduce() {
        val intent = Intent(this, FloatAudioWindowService::class.java)
        intent.putExtra("callTime", chronometer_time.base)
        serviceBound = bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE)
        moveTaskToBack(true)
    }

    private fun onGift() {
        showGiftConfigDialog(giftList)
    }

    private fun onConnect() {
        val user = UserDataUtils.getUserBean()
        // Users with gender 0 who have neither VIP, super VIP nor anchorAuthen 3 are sent to the
        // VIP page instead of answering; the call keeps ringing.
        if (user.gender == 0 && user.vip != 1 && user.superVip != 1 && user.anchorAuthen != 3) {
            toVipPage()
        } else {
            // answerVerifySuccess joins the channel, while answerVerifyFailed may end the call.
            val request = AnswerVerifyRequest(audioEntity!!.userId, UserDataUtils.getUserBean().userId, audioEntity!!.businessId, audioEntity!!.consumerType)
            mPresenter?.answerVerify(request)
        }
    }

    private fun toVipPage() {
        val intent = Intent()
        intent.putExtra(VipConstants.VIP_SOURCE, VipConstants.VIP)
        // The current user bean itself is passed as the Serializable "toUserId" extra.
        intent.putExtra("toUserId", UserDataUtils.getUserBean() as Serializable)
        next(VipInfoActivity::class.java, intent)


        val obj = org.json.JSONObject()
        obj.put("来源", "视频引导页面")
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.ENTER_VIP_PAGE, obj)
    }

    /**
     * The order matters: audioHangUp and sendLeaveMsg read the chronometer text before onLeave
     * stops it and finishes. A remote end (socket type 2) skips this method and so sends no
     * hang-up request of its own.
     */
    private fun onDisconnect() {
        audioHangUp()
        sendLeaveMsg()
        onLeave()
    }

    /**
     * Local teardown shared by every exit. Resetting remoteUid to -1 and releasing the ring player
     * here mean the later check in onDestroy will not send a second hang-up.
     */
    private fun onLeave() {
        chronometer_time.stop()
        remoteUid = -1

        stopRing()

        rtcEngine()?.disableAudio()
        val result = rtcEngine()?.leaveChannel()

        cancelAudioStatus()

        LogUtils.zhaoLog("ERROR", " 测试挂断 $result")
        finish()
    }

    /**
     * Picks the summary posted into the IM conversation from role and duration. A caller timeout
     * gives no_answer; a caller with 0 seconds gives canceled; a callee with 0 seconds gives
     * refused. Any non-zero duration gives callTime formatted by TimeUtils. For the callee, that
     * summary goes through receiveAudioMsg with the peer's info.
     */
    private fun sendLeaveMsg() {
        val callTime = getChronometerSeconds(chronometer_time)
        val isCall = audioEntity!!.isCall

        val userInfo = YunXinUserInfo()
        userInfo.nickname = audioEntity?.nickName
        userInfo.userId = audioEntity?.userId
        userInfo.portrait = audioEntity?.portrait
        userInfo.yunxinChatId = audioEntity?.yunxinChatId

        if (isCall) {
            if (isNoAnswer) {
                NimUtil.sendAudioMsg("" + getString(R.string.no_answer), audioEntity?.yunxinChatId)
            } else {
                if (callTime == 0) {
                    NimUtil.sendAudioMsg("" + getString(R.string.canceled), audioEntity?.yunxinChatId)
                } else {
                    NimUtil.sendAudioMsg("" + getString(R.string.callTime, TimeUtils.timeConversion(callTime)), audioEntity?.yunxinChatId)
                }
            }
        } else {
            if (callTime == 0) {
                NimUtil.sendAudioMsg("" + getString(R.string.refused), audioEntity?.yunxinChatId)
            } else {
                NimUtil.receiveAudioMsg("" + getString(R.string.callTime, TimeUtils.timeConversion(callTime)), audioEntity?.yunxinChatId, userInfo)
            }
        }
    }

    /**
     * Counterpart used when the peer ended the call. It runs after onLeave: the chronometer is
     * stopped but its text still holds the final duration, and finish() only schedules teardown,
     * so this method still executes. With 0 seconds, a caller records to_canceled and a callee
     * records canceled.
     */
    private fun receiveLeaveMsg() {
        val callTime = getChronometerSeconds(chronometer_time)
        val isCall = audioEntity!!.isCall

        val userInfo = YunXinUserInfo()
        userInfo.nickname = audioEntity?.nickName
        userInfo.userId = audioEntity?.userId
        userInfo.portrait = audioEntity?.portrait
        userInfo.yunxinChatId = audioEntity?.yunxinChatId

        if (isCall) {
            if (callTime != 0) {
                NimUtil.sendAudioMsg("" + getString(R.string.callTime, TimeUtils.timeConversion(callTime)), audioEntity?.yunxinChatId)
            } else {
                NimUtil.sendAudioMsg("" + getString(R.string.to_canceled), audioEntity?.yunxinChatId)
            }
        } else {
            if (callTime == 0) {
                NimUtil.sendAudioMsg("" + getString(R.string.canceled), audioEntity?.yunxinChatId)
            } else {
                NimUtil.receiveAudioMsg("" + getString(R.string.callTime, TimeUtils.timeConversion(callTime)), audioEntity?.yunxinChatId, userInfo)
            }
        }
    }

    private fun onMute() {
        // The button's selected state is the only record of mute; each tap flips it and mutes or
        // unmutes the local stream to match.
        civ_mute.isSelected = !civ_mute.isSelected
        rtcEngine()?.muteLocalAudioStream(civ_mute.isSelected)
    }

    /**
     * Switches the screen from ringing to in-call. It cancels the no-answer timeout so a connected
     * call is not ended at 56 s.
     */
    private fun setRemoteView() {
        stopRing()

        showToast("" + getString(R.string.connect_success))

        ll_center_tips.visibility = View.GONE
        tv_status.visibility = View.GONE

        ll_connect.visibility = View.GONE
        ll_gift.visibility = View.VISIBLE
        ll_disconnect.visibility = View.VISIBLE
        ll_mute.visibility = View.VISIBLE
        chronometer_time.visibility = View.VISIBLE
        iv_reduce.visibility = View.VISIBLE

        handler.removeCallbacks(callWaitRunnable)

        startTime()
    }

    private fun startTime() {
        // Counting restarts from zero at connect time. The first heartbeat fires 35 s later (30 s
        // plus 5 s), and sendAudioHeart then reschedules itself every 30 s.
        chronometer_time.base = SystemClock.elapsedRealtime()
        chronometer_time.format = "%s"
        chronometer_time.start()
        handler.postDelayed(heartRunnable, heartTime + 5000L)
    }

    /**
     * Parses the displayed text, either "MM:SS" (5 characters) or "H:MM:SS" (7 characters). For
     * example, "01:05" gives 1*60+5 = 65 and "1:02:03" gives 3600+120+3 = 3723. Any other length
     * returns 0, which the leave messages treat as an unconnected call.
     */
    private fun getChronometerSeconds(cmt: Chronometer): Int {
        var seconds = 0
        val string = cmt.text.toString()
        if (string.length == 7) {
            val split = string.split(":")
            seconds = Integer.parseInt(split[0]) * 3600 + Integer.parseInt(split[1]) * 60 + Integer.parseInt(split[2])
        } else if (string.length == 5) {
            val split = string.split(":")
            seconds = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1])
        }

        return seconds
    }

    /**
     * The dialog content is built by AudioChatActivityShowGiftConfigDialogClosure from the list
     * passed in, which stays empty until queryGiftConfigSuccess stores one.
     */
    private fun showGiftConfigDialog(list: List<QueryGratuityConfigBean>) {
        NiceDialog.init()
                .setLayoutId(R.layout.layout_gift_dialog)
                .setConvertListener(AudioChatActivityShowGiftConfigDialogClosure(this, list))
                .setShowBottom(true)
                .show(supportFragmentManager)
    }

    private fun scrollToBottom() {
        // The 200 ms delay lets the newly added row reach layout before scrolling; nothing happens
        // while the adapter is empty.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                adapter?.let {
                    if (it.itemCount > 0) {
                        gift_recyclerview.scrollToPosition(it.itemCount - 1)
                    }
                }
            }

        }, 200)
    }

    /**
     * Writes the keys "video_status" and "audio_businessId"; cancelAudioStatus writes false and an
     * empty string back to the same keys.
     */
    private fun saveAudioStatus() {
        SharedPreferenceUtil.put(this, "video_status", true)
        SharedPreferenceUtil.put(this, "audio_businessId", audioEntity!!.businessId)
    }

    private fun cancelAudioStatus() {
        SharedPreferenceUtil.put(this, "video_status", false)
        SharedPreferenceUtil.put(this, "audio_businessId", "")
    }

    /**
     * On return from the floating window, drops the binding made in onReduce and clears the global
     * floating-window flag.
     */
    override fun onRestart() {
        super.onRestart()
        if (serviceBound) {
            unbindService(audioServiceConnection)
            serviceBound = false
        }
        AudioConstants.IS_SHOW_FLOAT_AUDIO = false
    }

    override fun onDestroy() {
        super.onDestroy()
        (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(mListener, PhoneStateListener.LISTEN_NONE)
        // A live ring player or a known remote uid means onLeave never ran, because onLeave clears
        // both, so the hang-up request is sent here instead.
        if (mRingPlayer != null || remoteUid != -1) {
            audioHangUp()
        }
        stopRing()
        if (serviceBound) {
            unbindService(audioServiceConnection)
            serviceBound = true
        }

        AudioConstants.IS_SHOW_FLOAT_AUDIO = false
        // Cancels any pending no-answer, heartbeat and gift-hide runnables so none fire after
        // destruction.
        handler.removeCallbacksAndMessages(null)

        addObserveMessageReceipt(false)

        cancelAudioStatus()

        rtcEngine()?.leaveChannel()
    }

    private fun startRing() {
        // Releases any previous player first, so a repeated call does not leave one playing; the
        // ring loops until stopRing.
        if (mRingPlayer != null) {
            mRingPlayer?.stop()
            mRingPlayer?.release()
            mRingPlayer = null
        }

        mRingPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.phobos)
        mRingPlayer?.isLooping = true
        mRingPlayer?.start()
    }

    private fun stopRing() {
        // Does nothing once the player is null, so every exit path can call it.
        if (mRingPlayer != null) {
            mRingPlayer?.stop()
            mRingPlayer?.release()
            mRingPlayer = null
        }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        LogUtils.zhaoLog("ERROR", "onJoinChannelSuccess  uid = $uid     channel = $channel   elapsed = $elapsed")
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        LogUtils.zhaoLog("ERROR", "onUserJoined  uid = $uid     elapsed = $elapsed ")
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        // Only the connected peer counts; other uids and other offline reasons are ignored.
        if (remoteUid == uid) {
            if (reason == Constants.USER_OFFLINE_QUIT || reason == Constants.USER_OFFLINE_DROPPED) {
                onDisconnect()
            }
        }
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        // The first uid whose audio reaches the decoding state becomes the peer. Because remoteUid
        // stays -1 until then, setRemoteView runs once per call. The UI work is posted to the main
        // thread with runOnUiThread.
        if (remoteUid == -1 && state == Constants.REMOTE_AUDIO_STATE_DECODING) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    remoteUid = uid
                    setRemoteView()
                }
            })
        }

        LogUtils.zhaoLog("ERROR", "onRemoteAudioStateChanged  uid = $uid  state = $state   reason = $reason   elapsed = $elapsed")
    }

    private fun inviteAudioChat() {
        // Carries caller id, callee id, business id, consumer type, an "appName_version" string,
        // the analytics channel and the current user's authentication and VIP flags.
        val audioCallRequest = AudioCallRequest(UserDataUtils.getUserBean().userId, audioEntity!!.userId, audioEntity!!.businessId, audioEntity!!.consumerType,
                AppUtils.getAppName(this) + "_" + AppUtils.getVersionName(this), AnalyticsConfig.getChannel(this), UserDataUtils.getUserBean().anchorAuthen, UserDataUtils.getUserBean().authentication, UserDataUtils.getUserBean().vip, UserDataUtils.getUserBean().superVip)
        MainSocket.audioCallRequest(audioCallRequest)
    }

    private fun audioHangUp() {
        // Both roles send the same LeaveRequest shape. The current user id goes in the first slot
        // when calling and in the second when called, with the other slot empty, plus the duration
        // in seconds from the chronometer.
        if (audioEntity!!.isCall) {
            val leaveRequest = LeaveRequest(UserDataUtils.getUserBean().userId, "",
                    getChronometerSeconds(chronometer_time), audioEntity!!.consumerType,
                    AppUtils.getAppName(this) + "_" + AppUtils.getVersionName(this), AnalyticsConfig.getChannel(this),
                    audioEntity!!.businessId)
            MainSocket.AudioHangUpHandler(leaveRequest)
        } else {
            val leaveRequest = LeaveRequest("", UserDataUtils.getUserBean().userId,
                    getChronometerSeconds(chronometer_time), audioEntity!!.consumerType,
                    AppUtils.getAppName(this) + "_" + AppUtils.getVersionName(this), AnalyticsConfig.getChannel(this),
                    audioEntity!!.businessId)

            MainSocket.AudioHangUpHandler(leaveRequest)
        }

    }

    private fun sendAudioHeart() {
        // A stored reply with handUp == 1 ends the call on this tick, and the return skips
        // rescheduling, so no further heartbeats are sent.
        heart?.let {
            if (it.handUp == 1) {
                onDisconnect()
                return
            }
        }

        if (audioEntity!!.isCall) {
            // Both branches order the ids caller first, callee second. The last argument marks the
            // role: 1 when this side called, 2 when it was called. Removing before posting keeps
            // exactly one heartbeat pending.
            val heartRequest = HeartRequest(UserDataUtils.getUserBean().userId, audioEntity!!.userId, getChronometerSeconds(chronometer_time), audioEntity!!.consumerType,
                    AppUtils.getAppName(this) + "_" + AppUtils.getVersionName(this), AnalyticsConfig.getChannel(this), 1)
            MainSocket.audioKeepHeart(heartRequest)
            handler.removeCallbacks(heartRunnable)
            handler.postDelayed(heartRunnable, heartTime)
        } else {
            val heartRequest = HeartRequest(audioEntity!!.userId, UserDataUtils.getUserBean().userId, getChronometerSeconds(chronometer_time), audioEntity!!.consumerType,
                    AppUtils.getAppName(this) + "_" + AppUtils.getVersionName(this), AnalyticsConfig.getChannel(this), 2)
            MainSocket.audioKeepHeart(heartRequest)
            handler.removeCallbacks(heartRunnable)
            handler.postDelayed(heartRunnable, heartTime)
        }
    }

    /**
     * 查询用户会员信息
     */
    private fun queryUserEquity() {
        val user = UserDataUtils.getUserBean()
        val userEquity = JSONObject()
        userEquity["userId"] = UserDataUtils.getUserBean().userId
        // vipType is 2 for super VIP (checked first), 1 for VIP and 0 otherwise.
        when {
            user.superVip == 1 -> userEquity["vipType"] = 2
            user.vip == 1 -> userEquity["vipType"] = 1
            else -> userEquity["vipType"] = 0
        }
        mPresenter?.queryUserEquity(userEquity)
    }

    override fun queryVipEquitySuccess(entity: UserVipEquityEntity) {
        // Sums the two free-time counts, so 2 and 1 show 3; no toast appears when the sum is 0.
        val freeTimes = entity.callVideoTimeNum + entity.callVideoFirstTimeNum
        if (freeTimes > 0) {
            showToast("" + getString(R.string.free_video_chat_time, freeTimes))
        }
    }

    /**
     * 查询音频单价
     */
    private fun queryAudioPrice() {
        val jsonObject = JSONObject()
        jsonObject["userId"] = audioEntity?.userId
        mPresenter?.queryAudioPrice(jsonObject)
    }

    override fun queryAudioPriceSuccess(entity: AudioPriceConfigEntity) {
        // A price of 0 hides the label; any other value is shown as a per-minute price.
        if (entity.diamondNumber == 0) {
            tv_audio_price.visibility = View.GONE
        } else {
            tv_audio_price.visibility = View.VISIBLE
            tv_audio_price.text = "${entity.diamondNumber}钻/分钟"
        }

    }

    /**
     * 查询礼物配置
     */
    private fun queryGiftConfig() {
        mPresenter?.queryGiftConfig()
    }

    override fun queryGiftConfigSuccess(list: List<QueryGratuityConfigBean>) {
        // Replaces the list that onGift hands to the dialog.
        giftList = list
    }

    /**
     * 查询用户账户信息
     */
    private fun queryAccountInfo() {
        val request = GetAccountRequest(UserDataUtils.getUserBean().userId)
        mPresenter?.queryAccountInfo(request)
    }

    override fun queryAccountInfoSuccess(entity: GetAccountInfoBean) {
        accountEntity = entity
    }

    internal fun sendOutGift(configBean: QueryGratuityConfigBean) {
        // Remembered so givingSuccess can label the message and row. The request sends one unit at
        // the gift's price, and the !! requires the peer's userId to be non-null.
        giftEntity = configBean
        val request = RewardgiftsRequest(UserDataUtils.getUserBean().userId, audioEntity?.userId!!, configBean.url, configBean.giftConfigId, 1, configBean.money)
        mPresenter?.requestGiving(request)
    }

    override fun givingSuccess(jsonObject: JSONObject) {
        gift_recyclerview.scrollToPosition(adapter!!.itemCount - 1)

        // The server-issued businessId is copied into the gift message.
        val businessId = jsonObject.getString("businessId")

        val giftData = JSONObject()
        // title and imgUrl are the same keys incomingMessageObserver reads from a received gift's
        // JSON.
        giftData["title"] = giftEntity?.name
        giftData["imgUrl"] = giftEntity?.url
        giftData["businessId"] = businessId
        giftData["yunxinChatId"] = UserDataUtils.getUserBean().yunxinChatId

        NimUtil.sendGiftMessage(this, giftData.toJSONString(), audioEntity?.yunxinChatId, this)

        val entity = GiftVideoEntity()
        entity.name = UserDataUtils.getUserBean().nickName
        entity.imgUrl = giftEntity?.url
        entity.portrait = UserDataUtils.getUserBean().portrait
        entity.giftName = giftEntity?.name
        entity.giftCount = 1
        adapter?.addData(entity)

        scrollToBottom()
        // Removing and reposting restarts the 5 s hide timer with each new gift, so the overlay
        // stays up while gifts keep coming.
        handler.removeCallbacks(giftRunnable)
        gift_recyclerview.visibility = View.VISIBLE
        handler.postDelayed(giftRunnable, 5000L)

    }

    override fun givingFailed(message: String) {
        showToast(message)

    }

    override fun answerVerifySuccess(entity: AnswerEntity) {
        initRoom()
    }

    override fun answerVerifyFailed(message: String, errorCode: Int) {
        // Error 30019 only shows the message and leaves the call ringing; any other failure also
        // ends the call.
        if (errorCode == 30019) {
            showToast(message)
        } else {
            showToast(message)
            onDisconnect()
        }
    }

    override fun requestFailed(message: String) {
        showToast(message)
    }



    //监听是否有新消息到来
    private val incomingMessageObserver = object : Observer<List<IMMessage>> {
        override fun onEvent(messages: List<IMMessage>) {
            // Walks the batch from last to first. Only messages from the peer's account with a
            // custom attachment of type 5 become gift rows, which use the peer's name and portrait
            // plus the title and imgUrl from the attachment JSON.
            for (i in messages.size - 1 downTo 0) {
                val msg = messages[i]
                if (msg.fromAccount == audioEntity?.yunxinChatId) {
                    if ((msg.attachment as? CustomAttachment)?.type == 5) {
                        val jsonObject = JSON.parseObject((msg.attachment as CustomAttachment).dataString)
                        val entity = GiftVideoEntity()
                        entity.name = audioEntity?.nickName
                        entity.imgUrl = jsonObject.getString("imgUrl")
                        entity.portrait = audioEntity?.portrait
                        entity.giftName = jsonObject.getString("title")
                        entity.giftCount = 1
                        adapter?.addData(entity)

                        scrollToBottom()

                        handler.removeCallbacks(giftRunnable)
                        gift_recyclerview.visibility = View.VISIBLE
                        handler.postDelayed(giftRunnable, 5000L)
                    }
                }
            }
        }
    }

    private fun addObserveMessageReceipt(onOff: Boolean) {
        // true registers and false unregisters; both calls must pass this same observer instance,
        // as start and onDestroy do.
        val service = NIMClient.getService<MsgServiceObserve>(MsgServiceObserve::class.java)
        service.observeReceiveMessage(incomingMessageObserver, onOff)
    }

    override fun onSendSuccess(message: IMMessage?) {
        // Marks the sent gift message as successful and reposts it on the event bus; the failure
        // callback only sets the status and posts nothing.
        message!!.status = MsgStatusEnum.success
        EventBus.getDefault().post(message)
    }

    override fun onSendStart(message: IMMessage?) {

    }

    override fun onSendFiail(message: IMMessage?, code: Int) {
        message!!.status = MsgStatusEnum.fail
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioSocket(event: SocketEvent) {
        // Type 2 means the peer ended the call: this side tears down and records a summary without
        // sending a hang-up. Type 3 runs the full local disconnect. Other types are ignored.
        when (event.type) {
            2 -> {
                onLeave()
                receiveLeaveMsg()
            }
            3 -> {
                onDisconnect()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoHeart(event: HeartEntity) {
        // Stored for sendAudioHeart to check on its next tick; remind == 1 shows a dialog that
        // tapping outside does not dismiss.
        heart = event
        if (heart!!.remind == 1) {
            NiceDialog.init()
                    .setLayoutId(R.layout.layout_diamond_hint)
                    .setConvertListener(AudioChatActivityOnVideoHeartClosure(this))
                    .setOutCancel(false)
                    .show(supportFragmentManager)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        val jsonObject = JSON.parseObject(event.result)
        // A pay result of type 1 replaces the stored reply with HeartEntity(0, 0), so the next
        // sendAudioHeart checks that entity instead of the earlier reply.
        if (jsonObject.getIntValue("type") == 1) {
            heart = HeartEntity(0, 0)
        }
    }

    override fun useEventBus(): Boolean = true

    override fun attachLayoutRes(): Int = R.layout.activity_audio_chat
}
