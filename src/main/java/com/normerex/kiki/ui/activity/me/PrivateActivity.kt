/*
 * Shows and edits a user's privacy and pricing settings: video and voice call prices per minute, a
 * diamond price for unlocking photos, and two matching or chat switches. start asks the presenter
 * for each current setting, and the presenter answers through the matching success callback, which
 * fills the labels, switches and picker lists. Taps on rows and switches build a JSONObject with
 * userId and send an update through mPresenter. Price and photo-lock changes are allowed only when
 * the cached user's anchorAuthen is 3; otherwise showTheHostDialog offers to open
 * HostGuideActivity. The cached user from UserDataUtils is read on each use and rewritten after
 * the chat switch is saved.
 */
package com.normerex.kiki.ui.activity.me

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.AudioPriceConfigEntity
import com.normerex.kiki.bean.NoneMeEntity
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.interfaces.OnTimeSelectCallback
import com.normerex.kiki.interfaces.PhotoLockListener
import com.normerex.kiki.mvp.contract.PrivateContract
import com.normerex.kiki.mvp.presenter.PickerPresenter
import com.normerex.kiki.mvp.presenter.PrivatePresenter
import com.normerex.kiki.ui.activity.face.HostGuideActivity
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.UnlockPhotoDialog
import com.priroria.baselibs.ext.showToast
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import kotlinx.android.synthetic.main.activity_private.*
import kotlin.math.abs

/**
 * @description 隐私与权限
 */
class PrivateActivity : KiKiBaseMvpActivity<PrivateContract.View, PrivateContract.Presenter>(), PrivateContract.View,
    View.OnClickListener {

    /**
     * Built again each time the photo switch is turned on, and kept so that the listener callbacks
     * can dismiss that same instance.
     */
    private var dialog: UnlockPhotoDialog? = null

    /**
     * Created in start. Until then every picker?. call does nothing, so the price rows would not
     * open a picker.
     */
    private var picker: PickerPresenter? = null

    /**
     * Holds labels such as "100钻/每分钟", filled only by the query callbacks. Both pickers show these
     * labels, and a picked label is parsed back by removing the suffix.
     */
    private var priceList = arrayListOf<String>()         //视频聊天收费数据
    private var audioPriceList = arrayListOf<String>()    //语音聊天收费数据

    /**
     * The last label picked, not a number. The update-success callbacks copy it into the price
     * TextViews.
     */
    private var videoPrice: String? = null       // 设置视频通话价格
    private var audioPrice: String? = null       // 设置语音通话价格


    override fun getCreatePresenter(): PrivateContract.Presenter = PrivatePresenter()


    override fun initView() {
        super.initView()

        setTitleAndBack(getString(R.string.private_setting))
        initListener()
        // Starts checked only when the cached socialState is 1. noneChatAccountSuccess keeps that
        // cached value in step after each save.
        switch_none_account.isChecked = UserDataUtils.getUserBean().socialState == 1
        //性别为1时显示照片解锁设置
        if (UserDataUtils.getUserBean().gender == 1){
            ll_lock_photo.visibility = View.VISIBLE
        }
    }

    /**
     * switch_photo and switch_none_account use click listeners, which run only on user taps and
     * after the switch has already toggled, so their handlers read the new isChecked.
     * switch_none_me uses a checked-change listener, which also fires when code sets isChecked.
     */
    private fun initListener() {
        ll_video_price.setOnClickListener(this)   //视频绑定
        ll_audio_price.setOnClickListener(this)   //语音绑定

        //照片解锁
        switch_photo.setOnClickListener {
            switchLockPhoto()
        }

        //不与此账号匹配的对象
        switch_none_me.setOnCheckedChangeListener { buttonView, isChecked ->
            switchNoneMe(isChecked)
        }

        //不与此账号匹配的陌生人聊天
        switch_none_account.setOnClickListener {
            switchNoneAccount()
        }
    }

    /**
     * The picker must exist before the price rows are tapped. The four queries do not depend on
     * each other, and each result comes back through its own view callback.
     */
    override fun start() {
        picker = PickerPresenter()
        //查看视频通话价格
        queryDiamondConfig()
        //查看状态
        queryNoneMe()
        //查看照片解锁金额
        queryUnlockPhoto()
        //语音聊天价格查询
        queryAudioPrice()
    }

    //查看照片金额解锁
    private fun queryUnlockPhoto(){
        // Each query sends only the userId of the cached user.
        val json = JSONObject().apply {
            put("userId", UserDataUtils.getUserBean().userId)
        }
        mPresenter?.queryUnlockPhoto(json)
    }

    //查询不与我匹配的设置状态
    private fun queryNoneMe() {
        val json = JSONObject().apply {
            put("userId", UserDataUtils.getUserBean().userId)
        }
        mPresenter?.queryNoneMe(json)
    }

    // 查询绑定的视频价格配置(钻石数)
    private fun queryDiamondConfig() {
        val json = JSONObject().apply {
            put("userId", UserDataUtils.getUserBean().userId)
        }
        mPresenter?.queryVideoDiamondConfig(json)
    }

    // 查询绑定的语音聊天价格
    private fun queryAudioPrice() {
        val json = JSONObject().apply {
            put("userId", UserDataUtils.getUserBean().userId)
        }
        mPresenter?.queryAudioPrice(json)
    }

    /**
     * Each diamondConfig value is truncated by toInt into a label, so 30.0 becomes "30钻/每分钟".
     * Entries are appended to audioPriceList in server order.
     */
    override fun queryAudioPriceSuccess(entity: AudioPriceConfigEntity) {
        tv_audio_price.text = "${entity.diamondNumber}钻/每分钟"
        for (item in entity.diamondConfig) {
            audioPriceList.add("${item.toInt()}钻/每分钟")
        }
    }

    //解锁照片
    private fun switchLockPhoto(){
        //先判断是否已通过主播认证
        if (UserDataUtils.getUserBean().anchorAuthen != 3){
            // Both buttons of the host dialog uncheck switch_photo, so a refused tap leaves the
            // switch off.
            showTheHostDialog()
        }else{
            //根据是否开启
            val json = JSONObject().apply {
                put("userId", UserDataUtils.getUserBean().userId)
            }
            // Turning the switch on opens the price dialog and sends nothing until Sure is
            // pressed. Turning it off sends type 0 at once.
            if (switch_photo.isChecked){
                json.put("type", 1)
                //展示一个可增减解锁价格的dialog，每次增减50
                dialog = UnlockPhotoDialog(this,object : PhotoLockListener{
                    override fun onAddClick(view: SeekBar, textView: TextView) {
                        // Steps of 50 stop at 500: 450 becomes 500, then 500 falls outside
                        // 50..499. onMinusClick stops at 50 the same way: 100 becomes 50, and 50
                        // is outside 51..500.
                        if (view.progress in 50..499){
                            view.progress = view.progress + 50
                            textView.text = "${view.progress}钻解锁"
                        }
                    }

                    override fun onMinusClick(view: SeekBar, textView: TextView) {
                        if (view.progress in 51..500){
                            view.progress = view.progress - 50
                            textView.text = "${view.progress}钻解锁"
                        }
                    }

                    override fun onSureClick(view: SeekBar) {
                        // The progress is multiplied by 10, so 200 sends diamondsNum 2000.
                        // queryUnLockPhotoSuccess divides by 10 to show 200 again.
                        json.put("diamondsNum", view.progress*10)
                        mPresenter?.updateUnLockPrice(json)
                        dialog?.dismiss()
                    }

                    override fun onCancelClick() {
                        // Cancel reverts the switch, because the click has already checked it.
                        switch_photo.isChecked = false
                        dialog?.dismiss()
                    }

                })
                dialog?.show()
            }else{
                json.put("type", 0)
                mPresenter?.updateUnLockPrice(json)
            }


        }
    }

    //不与我匹配的对象
    private fun switchNoneMe(isOpen: Boolean) {
        val json = JSONObject().apply {
            put("userId", UserDataUtils.getUserBean().userId)
        }
        // This also runs when queryNoneMeSuccess changes the switch, which sends the same state
        // back to the server.
        if (isOpen) {
            json.put("type", 1)
        } else {
            json.put("type", 0)
        }
        mPresenter?.noneMeSetting(json)
    }

    //不与此账号匹配的陌生人聊天
    private fun switchNoneAccount() {
        //提交当前用户资料，socialState按开关状态设置
        val json = JSONObject().apply {
            // Every field of the cached profile is sent again, together with socialState, rather
            // than socialState alone.
            put("nickName", UserDataUtils.getUserBean().nickName)
            put("portrait", UserDataUtils.getUserBean().portrait)
            put("birthDate", UserDataUtils.getUserBean().birthDate)
            put("address", UserDataUtils.getUserBean().address)
            put("wechatId", UserDataUtils.getUserBean().wechatId)
            put("qqId", UserDataUtils.getUserBean().qqId)
            put("occupation", UserDataUtils.getUserBean().occupation)
            put("income", UserDataUtils.getUserBean().income)
            put("height", UserDataUtils.getUserBean().height)
            put("weight", UserDataUtils.getUserBean().weight)
            put("sign", UserDataUtils.getUserBean().sign)
            put("homeTown", UserDataUtils.getUserBean().homeTown)
            put("love", UserDataUtils.getUserBean().love)
            put("industry", UserDataUtils.getUserBean().industry)
            put("likeAppearance", UserDataUtils.getUserBean().likeAppearance)
            put("likeCharacter", UserDataUtils.getUserBean().likeCharacter)
            put("likeAge", UserDataUtils.getUserBean().likeAge)
            put("likeHeight", UserDataUtils.getUserBean().likeHeight)
            put("likeWeight", UserDataUtils.getUserBean().likeWeight)
            put("likeIncome", UserDataUtils.getUserBean().likeIncome)
            put("userId", UserDataUtils.getUserBean().userId)
            put("authentication", UserDataUtils.getUserBean().authentication)
            // Reads the state after the toggle, because this runs from a click listener.
            if (switch_none_account.isChecked) {
                put("socialState", 1)
            } else {
                put("socialState", 0)
            }

        }
        mPresenter?.noneChatAccount(json)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_video_price -> setVideoPrice() //视频聊天设置
            R.id.ll_audio_price -> setAudioPrice() //语音聊天设置
        }
    }

    //设置语音聊天的价格
    private fun setAudioPrice(){
        when {
            UserDataUtils.getUserBean().anchorAuthen == 3 -> //主播状态
                selectAudioPrice()                   //选择设置语音聊天的价格
            else -> //需要开启主播权限，才可以进行设置
                showTheHostDialog()
        }
    }

    //选择设置语音聊天的价格
    private fun selectAudioPrice() {
        // An empty audioPriceList, such as before queryAudioPriceSuccess arrives, gives the picker
        // nothing to choose.
        picker?.onePickerView(this, audioPriceList, "", object : OnTimeSelectCallback {
            override fun onTime(time: String) {
                audioPrice = time
                val json = JSONObject()
                json["userId"] = UserDataUtils.getUserBean().userId
                // "50钻/每分钟" becomes 50. A label without this exact suffix would make toInt throw.
                json["diamondNumber"] = time.replace("钻/每分钟", "").toInt()
                mPresenter?.updateAudioPrice(json)
            }
        })
    }

    //设置视频聊天的价格
    private fun setVideoPrice() {
        when {
            UserDataUtils.getUserBean().anchorAuthen == 3 -> {//主播状态
                //选择视频聊天价格
                selectPrice()
            }
            else -> //需要开启主播权限，才可以进行设置
                showTheHostDialog()
        }
    }

    private fun selectPrice() {
        picker?.onePickerView(this, priceList, "", object : OnTimeSelectCallback {
            override fun onTime(time: String) {
                videoPrice = time
                val json = JSONObject()
                json["userId"] = UserDataUtils.getUserBean().userId
                json["diamondNumber"] = time.replace("钻/每分钟", "").toInt()
                mPresenter?.updatePrice(json)
            }
        })

    }

    /**
     * Same label format as the voice prices, appended to priceList for selectPrice.
     */
    override fun queryVideoPriceConfigSuccess(entity: VideoPriceConfigEntity) {
        tv_price.text = "${entity.diamondNumber}钻/每分钟"
        for (item in entity.diamondConfig) {
            priceList.add("${item.toInt()}钻/每分钟")
        }
    }

    override fun onFailed(message: String) {
        showToast(message)
    }

    /**
     * The message is ignored. The label picked in selectPrice is shown instead, and it already has
     * the "钻/每分钟" format.
     */
    override fun updateSuccess(message: String) {
        tv_price.text = videoPrice
    }

    /**
     * No view change is made, because switch_none_me already shows the chosen state.
     */
    override fun setNoneSuccess(message: String) {

    }


    /**
     * Only socialState is taken from the response. The cached user is updated and saved as a JSON
     * string, so initView shows the new state next time.
     */
    override fun noneChatAccountSuccess(jsonObject: JSONObject) {
        val socialState = jsonObject.getIntValue("socialState")
        val user = UserDataUtils.getUserBean().also {
            it.socialState = socialState
        }
        //保存
        UserDataUtils.setUserBean(JSON.toJSONString(user))
    }

    /**
     * Setting switch_photo here does not call switchLockPhoto, because that handler is a click
     * listener.
     */
    override fun queryUnLockPhotoSuccess(jsonObject: JSONObject) {
        if (jsonObject.getIntValue("type") == 1){
            switch_photo.isChecked = true
            // diamondsNum 1000 shows as "100钻解锁". abs turns a negative stored value into a
            // positive label.
            tv_unlock_price.text = "${abs(jsonObject.getIntValue("diamondsNum")/10)}钻解锁"
            tv_unlock_price.visibility = View.VISIBLE
        }else{
            switch_photo.isChecked = false
            tv_unlock_price.visibility = View.GONE
        }
    }

    override fun updateUnlockSuccess() {
        // The server is queried again rather than using the dialog value, so the label shows the
        // stored price.
        queryUnlockPhoto()
    }

    /**
     * Any type other than 0 or 1 leaves the switch as it is.
     */
    override fun queryNoneMeSuccess(entity: NoneMeEntity) {
        if (entity.type == 0){//关闭
            switch_none_me.isChecked = false
        }else if (entity.type == 1){//开启
            switch_none_me.isChecked = true
        }
    }

    override fun updateAudioSuccess(message: String) {
        tv_audio_price.text = audioPrice
    }

    /**
     * Both buttons uncheck switch_photo, even when the dialog was opened from a price row.
     */
    private fun showTheHostDialog(){
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_the_host_hint)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
                    val iv = holder?.getView<ImageView>(R.id.iv_head_icon)
                     // The cached portrait value is appended to a fixed base address. iv!! throws
                     // if the layout lacks iv_head_icon.
                     Glide.with(this@PrivateActivity).load("http://common-upload.example/${UserDataUtils.getUserBean().portrait}").into(iv!!)
                    holder?.setOnClickListener(R.id.btn_to_auth, View.OnClickListener { //跳转到主播认证界面
                        dialog?.dismiss()
                        switch_photo.isChecked = false
                        next(HostGuideActivity::class.java)//主播资料引导界面
                    })
                    holder?.setOnClickListener(R.id.btn_dismiss, View.OnClickListener { //放弃开启
                        switch_photo.isChecked = false
                        dialog?.dismiss()
                    })
                }
            })
            .show(supportFragmentManager)
    }

    /**
     * Supplies the layout whose views the synthetic properties above refer to.
     */
    override fun attachLayoutRes(): Int = R.layout.activity_private

}
