/*
 * Lets the user spend diamonds to unlock one kind of access to another user (photos, chat or IM),
 * chosen by matching unlockType against VipConstants. setUI picks the image and texts for that
 * type, and lazyLoad obtains the price: photo and IM prices come back through presenter callbacks,
 * while the chat price comes from the socialPrice constructor argument. diamondsNum holds the
 * price divided by 10 for display, and onUnLock multiplies it by 10 again when sending the
 * purchase. On success the screen posts an UnLockEvent carrying the target userId and closes its
 * activity.
 */
package com.normerex.kiki.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.bean.PhotoDiamondEntity
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.event.UnLockEvent
import com.normerex.kiki.mvp.contract.UnlockContract
import com.normerex.kiki.mvp.presenter.UnlockPresenter
import com.normerex.kiki.request.BuyPhotoPermissionRequest
import com.normerex.kiki.request.UserPhotoList
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.base.BaseMvpFragment
import com.priroria.baselibs.ext.showToast

import org.greenrobot.eventbus.EventBus

class UnlockFragment(type: Int = 0, userId: String = "", socialPrice: Int = 0) :
    BaseMvpFragment<UnlockContract.View, UnlockContract.Presenter>(), UnlockContract.View {

    /**
     * userId is the other user, the target of the unlock; the buyer always comes from
     * UserDataUtils.
     */
    private var userId: String = userId
    private var socialPrice: Int = socialPrice
    private var unlockType: Int = type
    /**
     * Price in tens of diamonds, 0 until a price has been loaded, so a tap before then sends 0.
     */
    private var diamondsNum: Int = 0

    override fun createPresenter(): UnlockContract.Presenter {
        return UnlockPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_unlock
    }

    override fun initView(view: View) {
        super.initView(view)
        setUI(unlockType)
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<Button>(R.id.btn_unlock_cancel).setOnClickListener {
            AppManager.getAppManager().finishActivity()
        }
        requireView().findViewById<Button>(R.id.btn_unlock).setOnClickListener {
            onUnLock()
        }
    }

    private fun onUnLock() {
        // Each branch sends diamondsNum * 10. With a price of 35, diamondsNum is 3, the button
        // shows 3 and 30 is sent. A type matching none of the three constants does nothing.
        if (unlockType == VipConstants.UNLOCK_PHOTO) {
            val request = BuyPhotoPermissionRequest(UserDataUtils.getUserBean().userId, userId, diamondsNum * 10)
            mPresenter?.buyPhotoPermission(request)
        }else if (unlockType == VipConstants.UNLOCK_CHAT){
            // The chat and IM requests name the buyer differently (fromUserId and myUserId), so
            // the keys must match their separate endpoints.
            val obj = JSONObject()
            obj["fromUserId"] = UserDataUtils.getUserBean().userId
            obj["toUserId"] = userId
            obj["diamondsNum"] = diamondsNum * 10
            mPresenter?.buyChatPermission(obj)
        }else if (unlockType == VipConstants.UNLOCK_IM){
            val obj = JSONObject()
            obj["toUserId"] = userId
            obj["myUserId"] = UserDataUtils.getUserBean().userId
            obj["diamondsNum"] = diamondsNum * 10
            mPresenter?.buyIMPermission(obj)
        }
    }

    override fun lazyLoad() {
        if (unlockType == VipConstants.UNLOCK_PHOTO) {
            mPresenter?.requestDiamondConfig(UserPhotoList(userId))
        }else if (unlockType == VipConstants.UNLOCK_CHAT){
            // The chat price needs no request; it is derived from the value passed in at
            // construction.
            diamondsNum = socialPrice / 10
            requireView().findViewById<Button>(R.id.btn_unlock).text = getString(R.string.unlock_price, socialPrice / 10)
        }else if (unlockType == VipConstants.UNLOCK_IM){
            mPresenter?.querySendImConfig()
        }
    }

    /**
     * A type outside the three constants leaves the layout's default image and texts.
     */
    private fun setUI(unlockType: Int) {
        if (unlockType == VipConstants.UNLOCK_IM) {
            requireView().findViewById<ImageView>(R.id.iv_unlock_image).setImageResource(R.mipmap.icon_vip_privilege_image4)
            requireView().findViewById<TextView>(R.id.tv_unlock_title).text = context?.getString(R.string.unlock_im_title)
            requireView().findViewById<TextView>(R.id.tv_unlock_desc).text = context?.getString(R.string.unlock_im_desc)
        } else if (unlockType == VipConstants.UNLOCK_CHAT) {
            requireView().findViewById<ImageView>(R.id.iv_unlock_image).setImageResource(R.mipmap.icon_vip_privilege_image3)
            requireView().findViewById<TextView>(R.id.tv_unlock_title).text = context?.getString(R.string.unlock_chat_title)
            requireView().findViewById<TextView>(R.id.tv_unlock_desc).text = context?.getString(R.string.unlock_chat_desc)
        } else if (unlockType == VipConstants.UNLOCK_PHOTO) {
            requireView().findViewById<ImageView>(R.id.iv_unlock_image).setImageResource(R.mipmap.icon_vip_privilege_image2)
            requireView().findViewById<TextView>(R.id.tv_unlock_title).text = context?.getString(R.string.unlock_photo_title)
            requireView().findViewById<TextView>(R.id.tv_unlock_desc).text = context?.getString(R.string.unlock_photo_desc)
        }
    }

    override fun requestDiamondConfigSuccess(entity: PhotoDiamondEntity) {
        // Stores and shows the photo price in tens, using integer division.
        diamondsNum = entity.diamondsNum / 10
        requireView().findViewById<Button>(R.id.btn_unlock).text = getString(R.string.unlock_price, entity.diamondsNum / 10)
    }

    override fun onError(message: String) {
        showToast(message)
    }

    /**
     * The message is ignored; listeners receive the target userId so they can refresh that user's
     * unlocked state.
     */
    override fun buyPermissionSuccess(message: String) {
        EventBus.getDefault().post(UnLockEvent(userId))
        activity?.finish()
    }

    override fun querySendImConfigSuccess(bean: JSONObject) {
        // fastjson's getIntValue yields 0 when "diamonds" is absent, which gives a price of 0.
        diamondsNum = bean.getIntValue("diamonds") / 10
        requireView().findViewById<Button>(R.id.btn_unlock).text = getString(R.string.unlock_price, diamondsNum)
    }
}
