/*
 * Common base for the app's activities. It records each activity in AppManager, styles the status
 * bar, fills in a shared title bar and wraps ActivityUtils navigation. Subclasses that override
 * initView call super first, as both MVP bases do, so that registration and status bar setup still
 * happen. The title helpers look up views by id, so they work only after a layout containing
 * head_back, head_title, btn_submit, tv_right and iv_btn is set. They only make views visible;
 * setTitle is the one that hides anything.
 */
package com.normerex.kiki.base

import android.content.Intent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.app.MyApplication
import com.priroria.baselibs.utils.ActivityUtils
import com.normerex.kiki.utils.DensityUtil
import com.priroria.baselibs.base.BaseActivity
import me.jessyan.autosize.internal.CustomAdapt

abstract class KiKiBaseActivity:BaseActivity(),CustomAdapt {
    // Title bar views, looked up on every access
    private val head_back: ImageView
        get() = findViewById(R.id.head_back)
    private val head_title: TextView
        get() = findViewById(R.id.head_title)
    private val btn_submit: Button
        get() = findViewById(R.id.btn_submit)
    private val tv_right: TextView
        get() = findViewById(R.id.tv_right)
    private val iv_btn: ImageView
        get() = findViewById(R.id.iv_btn)

    override fun initView() {
        AppManager.getAppManager().addActivity(this)
        // Asks for dark status bar icons, with 0.2f as the status bar alpha on devices that cannot
        // darken the font. BarHide.FLAG_SHOW_BAR keeps the bars shown.
        val value: ImmersionBar = ImmersionBar.with(this)
        value.statusBarDarkFont(true,0.2f)
            .hideBar(BarHide.FLAG_SHOW_BAR).init()
    }

    /**
     * Every overload repeats the same back-arrow and title setup. Calling one again only replaces
     * the click listener and text.
     */
    fun setTitleAndBack(title:String){
        head_back.visibility=VISIBLE
        head_back.setOnClickListener {
            this.finish()
        }
        head_title.visibility= VISIBLE
        head_title.text=title
    }
    fun setTitleAndBack(title:String,listener: View.OnClickListener){
        head_back.visibility=VISIBLE
        head_back.setOnClickListener {
            this.finish()
        }
        head_title.visibility= VISIBLE
        head_title.text=title

        // This uses the Button on the right, while setTitleAndTxtBack and setTitleAndWhiteBack use
        // the tv_right TextView.
        btn_submit.visibility= VISIBLE
        btn_submit.setOnClickListener(listener)
    }
    fun setTitleAndBack(title:String,btnText:String,listener: View.OnClickListener){
        head_back.visibility=VISIBLE
        head_back.setOnClickListener {
            this.finish()
        }
        head_title.visibility= VISIBLE
        head_title.text=title

        btn_submit.visibility= VISIBLE
        btn_submit.setOnClickListener(listener)
        btn_submit.text = btnText
    }
    fun setTitleAndTxtBack(title:String,btnText:String,listener: View.OnClickListener){
        head_back.visibility=VISIBLE
        head_back.setOnClickListener {
            this.finish()
        }
        head_title.visibility= VISIBLE
        head_title.text=title

        tv_right.visibility= VISIBLE
        tv_right.text=btnText
        // The colour comes from the application's resources. The white-back variant leaves
        // tv_right's colour as it is.
        tv_right.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_CC000000))
        tv_right.setOnClickListener(listener)

    }
    fun setTitleAndWhiteBack(title:String){
        head_back.visibility=VISIBLE
        head_back.setImageResource(R.mipmap.icon_white_back)
        // Adds 8dp of padding on every side, converted to pixels, around the white back icon.
        head_back.setPadding(DensityUtil.dip2px(8F),DensityUtil.dip2px(8F),DensityUtil.dip2px(8F),DensityUtil.dip2px(8F))
        head_back.setOnClickListener {
            this.finish()
        }
        head_title.visibility= VISIBLE
        head_title.setTextColor(resources.getColor(R.color.color_FFFFFF))
        head_title.text=title
    }
    fun setTitleAndWhiteBack(title:String,btnText:String,listener: View.OnClickListener){
        head_back.visibility=VISIBLE
        head_back.setImageResource(R.mipmap.icon_white_back)
        head_back.setPadding(DensityUtil.dip2px(8F),DensityUtil.dip2px(8F),DensityUtil.dip2px(8F),DensityUtil.dip2px(8F))
        head_back.setOnClickListener {
            this.finish()
        }
        head_title.visibility= VISIBLE
        head_title.setTextColor(resources.getColor(R.color.color_FFFFFF))
        head_title.text=title

        tv_right.visibility= VISIBLE
        tv_right.text=btnText
        tv_right.setOnClickListener(listener)

    }
    fun setRightBtnClick(image:Int,listener: View.OnClickListener){
        iv_btn.visibility= VISIBLE
        // image is a drawable resource id that Glide loads into iv_btn asynchronously, tied to
        // this activity's lifecycle.
        Glide.with(this).load(image).into(iv_btn)
        iv_btn.setOnClickListener(listener)
    }
    fun setBack(){
        head_back.visibility=VISIBLE
        head_back.setOnClickListener {
            this.finish()
        }
    }
    fun setTitle(title:String){
        head_title.visibility= VISIBLE
        // Unlike the other helpers, this one hides the back arrow, giving a title-only bar.
        head_back.visibility= GONE
        head_title.text=title
    }

    /**
     * Each overload passes its arguments unchanged to ActivityUtils.next, with this activity
     * first. They are open, so subclasses can intercept navigation.
     */
    open fun next(nextActivity: Class<*>?, intent: Intent) {
        ActivityUtils.next(this,nextActivity,intent)
    }

    open fun next(nextActivity: Class<*>?, intent: Intent, reqCode: Int) {
        ActivityUtils.next(this,nextActivity,intent,reqCode)
    }

    open fun next(nextActivity: Class<*>?, reqCode: Int) {
        ActivityUtils.next(this,nextActivity,reqCode)
    }

    open fun next(nextActivity: Class<*>?) {
        ActivityUtils.next(this,nextActivity)
    }

    /**
     * With isBaseOnWidth true, AutoSize scales by screen width, and returning 0 leaves the design
     * width to its global configuration.
     */
    override fun getSizeInDp(): Float {
        return 0f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }
}
