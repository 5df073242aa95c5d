/*
 * 新人导视页: shows a banner of guide images and a login button and a register button, each of which
 * opens its screen and closes this one. start reads the stored "agreement_sign" flag. If the user
 * agreed earlier, it asks for location, storage and phone-state permissions at once; otherwise it
 * shows the agreement dialog, and only the agree button stores the flag and makes the same three
 * requests. Once location permission is granted, the presenter starts locating, and the result is
 * saved through UserDataUtils. Welcome analytics durations are opened in initView and closed by
 * the button that is pressed.
 */
package com.normerex.kiki.ui.activity

import android.content.Intent
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseActivity
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.interfaces.LocationView
import com.normerex.kiki.mvp.presenter.LocationPresenter
import com.normerex.kiki.ui.activity.login.LoginActivity
import com.normerex.kiki.ui.activity.login.RegisterActivity
import com.normerex.kiki.ui.adapter.GuideAdapter
import com.normerex.kiki.utils.LogUtils
import com.normerex.kiki.utils.PermissionUtils
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.utils.ZhuGeUtils
import com.normerex.kiki.view.ScrollLinearLayoutManager
import com.priroria.baselibs.ext.showToast
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.activity_login_guide.*

import com.normerex.kiki.app.AppManager

/**
 * 新人导视页
 */
class LoginGuideActivity : KiKiBaseActivity(), LocationView, PermissionUtils.PermissionListener {
    /**
     * Listener callbacks for the phone-state check in requestReadPhoneState; neither the finished
     * nor the denied outcome triggers any action here.
     */
    override fun onFinish() {
    }

    override fun onDenied() {
    }

    private var adapter: GuideAdapter? = null
    private var locationPresenter: LocationPresenter? = null
    override fun attachLayoutRes(): Int {
        return R.layout.activity_login_guide
    }

    override fun initView() {
        super.initView()
        val list = arrayListOf<Int>(R.mipmap.icon_guide_image,
                R.mipmap.icon_guide_image,
                R.mipmap.icon_guide_image,
                R.mipmap.icon_guide_image,
                R.mipmap.icon_guide_image,
                R.mipmap.icon_guide_image)
        val linearLayoutManager = ScrollLinearLayoutManager(this)
        banner.layoutManager = linearLayoutManager
        adapter = GuideAdapter(list)
        banner.adapter = adapter
        // The list holds six entries, so this scrolls smoothly from the first item to index 5.
        banner.smoothScrollToPosition(list.size - 1)
        initListener()

        //Zhuge
        ZhuGeUtils.inDuration(ZhuGeConstants.WELCOME_LOGIN)
        // Both login and register durations are opened here, but each button closes only its own,
        // so the other one is left open when the screen finishes.
        ZhuGeUtils.inDuration(ZhuGeConstants.WELCOME_REGISTER)
    }


    private fun initListener() {
        // Each button opens its screen, ends its analytics duration, and then finishes this
        // activity so that Back does not return to the guide.
        btn_login.setOnClickListener {
            next(LoginActivity::class.java)

            //Zhuge
            ZhuGeUtils.outDuration(ZhuGeConstants.WELCOME_LOGIN, "")
            finish()
        }

        btn_register.setOnClickListener {
            next(RegisterActivity::class.java)

            //Zhuge
            ZhuGeUtils.outDuration(ZhuGeConstants.WELCOME_REGISTER, "")
            finish()
        }
    }

    override fun start() {
        //判断是否同意用户协议，只显示一次
        val agreementType: Int = SharedPreferenceUtil[mContext, "agreement_sign", 0] as Int
        // The default of 0 means a first launch, or one after declining, always shows the dialog;
        // only the agree button stores 1.
        if (agreementType == 1) {
            //已同意，申请定位、sdcard权限
            requestLocation()
            requestStorage()
            requestReadPhoneState()
        } else {
            showAgreementDialog()
        }
        locationPresenter = LocationPresenter(this, this)


    }

    fun requestLocation() {
        // On grant, location starts through the presenter; on denial, only a toast is shown and no
        // coordinates are stored.
        checkPermissom(Permission.Group.LOCATION, {
            startLocation()
        }) {
            showToast(getString(R.string.permission_location_tip))
        }
    }

    fun requestStorage() {
        checkPermissom(Permission.Group.STORAGE, {
        }) {
            showToast(getString(R.string.permission_name_storage))
        }
    }


    fun requestReadPhoneState() {
        PermissionUtils.checkReadPhoneState(this, this)
    }

    private fun startLocation() {
        locationPresenter?.startLocation()
    }

    override fun locationError() {
        LogUtils.zhaoLog("ERROR", "")
    }

    override fun location(location: AMapLocation?) {
        // Latitude and longitude are stored as strings, and the city is saved alongside them.
        val latitude = location!!.latitude
        val longitude = location.longitude
        val provider = location.city
        UserDataUtils.setLatitude("" + latitude.toString())
        UserDataUtils.setLongitude("" + longitude.toString())
        UserDataUtils.setLocaCity(provider)
    }

    private fun showAgreementDialog() {
        // The dialog cannot be dismissed by touching outside it, so the user has to press either
        // agree or cancel.
        NiceDialog.init()
                .setLayoutId(R.layout.layout_agreement_dialog)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        val mContentTv = holder.getView<TextView>(R.id.tv_content)
                        // The span offsets below index into this exact text.
                        val spannableString = SpannableString("请确保你已满18岁并认真阅读《用户协议》和《隐私政策》,点击同意表示你已阅读并同意全部条款.")
                        var clickableSpan1: ClickableSpan = object : ClickableSpan() {
                            override fun onClick(v: View) {
                                val intent = Intent()
                                intent.putExtra("title", "用户协议")
                                intent.putExtra("url", "http://agreement.example/terms.html?name=kiki&company=example")
                                next(AgreementActivity::class.java, intent)
                            }
                        }
                        var clickableSpan2: ClickableSpan = object : ClickableSpan() {
                            override fun onClick(v: View) {
                                val intent = Intent()
                                intent.putExtra("title", "隐私政策")
                                intent.putExtra("url", "http://agreement.example/terms.html?name=KIKI&company=example")
                                next(AgreementActivity::class.java, intent)
                            }
                        }
                        // Offsets are character indices with an exclusive end: 14 to 20 covers the
                        // first bracketed title and 21 to 27 the second, so any change to the text
                        // means recomputing both.
                        spannableString.setSpan(clickableSpan1, 14, 20, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(clickableSpan2, 21, 27, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                        mContentTv.text = spannableString
                        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.setOnClickListener(R.id.btn_cancel, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                dialog.dismiss()
                                // Nothing is stored when cancel is pressed, so the dialog appears
                                // again on the next start.
                                AppManager.getAppManager().finishActivity()
                            }
                        })
                        holder.setOnClickListener(R.id.btn_agree, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                dialog.dismiss()
                                // Storing 1 makes later starts skip the dialog and request the
                                // permissions directly.
                                SharedPreferenceUtil.put(mContext, "agreement_sign", 1)
                                requestLocation()
                                requestStorage()
                                requestReadPhoneState()
                            }
                        })
                    }
                })
                .setOutCancel(false)
                .show(supportFragmentManager)
    }

}
