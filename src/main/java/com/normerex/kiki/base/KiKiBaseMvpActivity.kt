/*
 * Shared base for MVP screens: on initView it registers the activity with AppManager and sets up a
 * visible status bar with dark icons through ImmersionBar. It also owns a single lazily created
 * LoadingDialog that showLoading and hideLoading reuse, and onPause dismisses it. The many
 * setTitle/setBack helpers fill in a header that the subclass layout must provide, looked up by id
 * on every call, and the next overloads hand navigation to ActivityUtils. The CustomAdapt
 * overrides choose width-based AutoSize scaling.
 */
package com.normerex.kiki.base

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.app.MyApplication
import com.priroria.baselibs.utils.ActivityUtils
import com.normerex.kiki.utils.DensityUtil
import com.normerex.kiki.view.LoadingDialog
import com.priroria.baselibs.base.BaseMvpActivity
import com.priroria.baselibs.mvp.IPresenter
import com.priroria.baselibs.mvp.IView
import me.jessyan.autosize.internal.CustomAdapt

abstract class KiKiBaseMvpActivity<V : IView, P : IPresenter<in V>> : BaseMvpActivity<V, P>(), IView,
    CustomAdapt {

    /**
     * Returning zero tells AutoSize to use its global design size rather than a size specific to
     * this screen.
     */
    override fun getSizeInDp(): Float {
        return 0F
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    /**
     * Null until the first showLoading call, and then reused for the life of the activity.
     */
    private var loading: LoadingDialog? = null

    /**
     * The base initView runs first, and only then is the activity registered and the status bar
     * styled.
     */
    override fun initView() {
        super.initView()
        AppManager.getAppManager().addActivity(this)

        // Asks for dark status-bar icons; the 0.20f value is the darkening alpha ImmersionBar
        // applies where dark icons are unsupported. FLAG_SHOW_BAR keeps the bars visible.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.20f).hideBar(BarHide.FLAG_SHOW_BAR)
            .init()
    }

    /**
     * The dialog is built once and then only shown again, so repeated calls never stack extra
     * dialogs.
     */
    override fun showLoading() {
        if (loading == null) {
            loading = LoadingDialog(this)
        }
        loading?.show()
    }

    override fun hideLoading() {
        loading?.dismiss()
    }

    /**
     * Every header helper assumes the current layout has the ids it looks up; a missing view gives
     * a null that throws as soon as a property is set on it.
     */
    fun setTitleAndBack(title: String) {
        findViewById<ImageView>(R.id.head_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.head_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.head_title).text = title
    }

    /**
     * Same as the single-argument form, but also shows btn_submit and gives it the caller's
     * listener, keeping the submit button's own text.
     */
    fun setTitleAndBack(title: String, listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.head_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.head_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.head_title).text = title

        findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_submit).setOnClickListener(listener)
    }

    /**
     * Like the previous overload, but also replaces btn_submit's text with btnText.
     */
    fun setTitleAndBack(title: String,btnText:String, listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.head_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.head_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.head_title).text = title

        findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_submit).setOnClickListener(listener)
        findViewById<Button>(R.id.btn_submit).text = btnText
    }

    /**
     * Uses the tv_right text view instead of btn_submit as the right-hand action, and gives it the
     * fixed color_CC000000 color.
     */
    fun setTitleAndTxtBack(title: String,btnText:String, listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.head_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.head_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.head_title).text = title

        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).text = btnText
        // The color comes from the application context, not this activity, so it does not follow
        // the activity's theme.
        findViewById<TextView>(R.id.tv_right).setTextColor(
            MyApplication.getContext().resources.getColor(R.color.color_CC000000)
        )
        findViewById<TextView>(R.id.tv_right).setOnClickListener(listener)
    }

    /**
     * The only header helper in which back does not call finish; backListener fully decides what
     * the back arrow does.
     */
    fun setTitleAndTxtBack(title: String,btnText:String, listener: View.OnClickListener,backListener:View.OnClickListener) {
        findViewById<ImageView>(R.id.head_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.head_back).setOnClickListener(backListener)
        findViewById<TextView>(R.id.head_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.head_title).text = title

        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).text = btnText
        findViewById<TextView>(R.id.tv_right).setTextColor(
            MyApplication.getContext().resources.getColor(R.color.color_CC000000)
        )
        findViewById<TextView>(R.id.tv_right).setOnClickListener(listener)
    }

    /**
     * Variant for dark headers: it swaps in the white back icon and turns the title text white.
     */
    fun setTitleAndWhiteBack(title: String) {
        findViewById<ImageView>(R.id.head_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.head_back).setImageResource(R.mipmap.icon_white_back)
        // This form uses 8dp padding, while the other white-back helpers use 10dp.
        findViewById<ImageView>(R.id.head_back).setPadding(
            DensityUtil.dip2px(8f),
            DensityUtil.dip2px(8f),
            DensityUtil.dip2px(8f),
            DensityUtil.dip2px(8f)
        )
        findViewById<ImageView>(R.id.head_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.head_title).setTextColor(resources.getColor(R.color.color_FFFFFF))
        findViewById<TextView>(R.id.head_title).text = title
    }

    /**
     * Like the white-back title, but with 10dp padding and a right-hand tv_right action. Unlike
     * setTitleAndTxtBack, it leaves that text view's color unchanged.
     */
    fun setTitleAndWhiteBack(title: String,btnText:String,  listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.head_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.head_back).setImageResource(R.mipmap.icon_white_back)
        findViewById<ImageView>(R.id.head_back).setPadding(
            DensityUtil.dip2px(10f),
            DensityUtil.dip2px(10f),
            DensityUtil.dip2px(10f),
            DensityUtil.dip2px(10f)
        )
        findViewById<ImageView>(R.id.head_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.head_title).setTextColor(resources.getColor(R.color.color_FFFFFF))
        findViewById<TextView>(R.id.head_title).text = title

        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).text = btnText
        findViewById<TextView>(R.id.tv_right).setOnClickListener(listener)
    }

    /**
     * The image resource id goes through Glide, so it loads asynchronously into iv_btn rather than
     * being set at once.
     */
    fun setRightBtnClick(image: Int, listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_btn).visibility = View.VISIBLE
        Glide.with(this).load(image).into(
            findViewById<ImageView>(R.id.iv_btn)
        )
        findViewById<ImageView>(R.id.iv_btn).setOnClickListener(listener)
    }

    fun setBack() {
        findViewById<ImageView>(R.id.head_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.head_back).setOnClickListener {
            finish()
        }
    }

    fun setWhiteBack() {
        findViewById<ImageView>(R.id.head_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.head_back).setImageResource(R.mipmap.icon_white_back)
        findViewById<ImageView>(R.id.head_back).setPadding(
            DensityUtil.dip2px(10f),
            DensityUtil.dip2px(10f),
            DensityUtil.dip2px(10f),
            DensityUtil.dip2px(10f)
        )
        findViewById<ImageView>(R.id.head_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Unlike the other helpers, this hides the back arrow completely (GONE), so the header shows
     * only the title.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.head_title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.head_back).visibility = View.GONE
        findViewById<TextView>(R.id.head_title).text = title
    }

    /**
     * All the next overloads pass this activity as the starting context; the target class is
     * nullable and is forwarded as it is.
     */
    open fun next(nextActivity: Class<*>?, intent: Intent) {
        ActivityUtils.next(this, nextActivity, intent)
    }

    open fun next(
        nextActivity: Class<*>?,
        intent: Intent,
        reqCode: Int
    ) {
        ActivityUtils.next(
            this,
            nextActivity,
            intent,
            reqCode
        )
    }

    open fun next(nextActivity: Class<*>?, reqCode: Int) {
        ActivityUtils.next(
            this,
            nextActivity,
            reqCode
        )
    }

    open fun next(nextActivity: Class<*>?) {
        ActivityUtils.next(this, nextActivity)
    }

    /**
     * Dismissing here ensures no loading dialog is left showing after the activity leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        loading?.dismiss()
    }
}
