/*
 * Runs the launch screen: it plays a bundled animation and, when the animation ends, opens the
 * main screen if the stored user has a non-empty userId, or the login guide otherwise. start()
 * prepares everything in a fixed order before playback: analytics event, animation file, user,
 * HTTP client, then port info from the bundled "config" asset. It also asks the presenter for the
 * system config, and the success callback writes the result to shared preferences. Navigation
 * always goes through message 0 on the handler, which is posted by the animation listener or after
 * a config download and cleared in onDestroy.
 */
package com.normerex.kiki.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.app.MyApplication
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.ConfigEntity
import com.normerex.kiki.bean.GetConfigBean
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.constants.AppConstants
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.mvp.contract.WelcomeContract
import com.normerex.kiki.mvp.presenter.WelcomePresenter
import com.normerex.kiki.ui.MainActivity
import com.normerex.kiki.utils.AppUtils
import com.normerex.kiki.utils.FileUtils
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.loge
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import com.zhuge.analysis.stat.ZhugeSDK

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_welcome.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.libpag.PAGFile
import org.libpag.PAGView

class WelcomeActivity : KiKiBaseMvpActivity<WelcomeContract.View, WelcomeContract.Presenter>(), WelcomeContract.View {

    private var okHttpClient: OkHttpClient? = null
    /**
     * Loaded in start() and read later by the handler and by the authentication check; a null bean
     * or an empty userId sends the user to login.
     */
    private var userBean: UserBean? = null

    override fun getCreatePresenter(): WelcomeContract.Presenter {
        return WelcomePresenter()
    }

    /**
     * The handler is created while the activity is built on the main thread, so it runs there even
     * when a message is posted from a background network callback.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only message 0 is acted on; any other what value is ignored.
            if (msg.what == 0) {
                if (userBean != null && !TextUtils.isEmpty(userBean?.userId)) {

                    skipHomepage()
                } else {
                    toLoginPage()
                }
                AppManager.getAppManager().finishActivity()
            }
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Covers an already running instance that receives a new intent; initView covers a cold
        // launch with the starting intent.
        OpenInstall.getWakeUp(intent, wakeUpAdapter)
    }

    override fun initView() {
        super.initView()
        OpenInstall.getWakeUp(intent, wakeUpAdapter)
    }

    internal var wakeUpAdapter: AppWakeUpAdapter? = object : AppWakeUpAdapter() {
        override fun onWakeUp(appData: AppData) {
            //获取渠道数据
            appData.channel

            //获取自定义参数
            appData.data

        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_welcome
    }

    override fun start() {
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.P_STAR)


        // Loaded from the app's assets and attached to the view before playPag() starts it; the
        // listener added there is what eventually triggers navigation.
        val pagFile = PAGFile.Load(assets, "KIKI.pag")
        pagView.setFile(pagFile)

        userBean = UserDataUtils.getUserBean()

        // Must be created before downloadAsyn runs, because that method asserts the client is
        // non-null with !!.
        okHttpClient = OkHttpClient()
        // The bundled "config" text seeds the port info locally, so port info is set even if no
        // download ever replaces it.
        val config = FileUtils.readAssetsTxt(MyApplication.getContext(), "config")
        UserDataUtils.setPortInfo(config)

        playPag()

        // Resets the video_status flag to false on every launch.
        SharedPreferenceUtil.put(this, "video_status", false)
        querySystemConfig()
    }

    private fun querySystemConfig() {
        val jsonObject = JSONObject()
        // The app's version name is sent under the key "config" to identify which configuration to
        // return.
        jsonObject["config"] = AppUtils.getVersionName(this)
        mPresenter?.querySystemConfig(jsonObject)
    }

    override fun querySystemConfigSuccess(entity: ConfigEntity) {
        // Only entity.systemConfig is kept, stored under SYSTEM_SWITCH; a failed query stores
        // nothing and leaves any earlier value in place.
        SharedPreferenceUtil.put(this, AppConstants.SYSTEM_SWITCH, entity.systemConfig)
    }

    fun playPag() {
        pagView.play()
        pagView.addListener(object : PAGView.PAGViewListener {

            override fun onAnimationRepeat(pagView: PAGView) {
            }

            override fun onAnimationCancel(pagView: PAGView) {
            }

            override fun onAnimationStart(pagView: PAGView) {
            }

            override fun onAnimationEnd(pagView: PAGView) {
                // A zero delay still routes through the message queue, so navigation runs after
                // this listener returns rather than inside the animation callback.
                handler.sendEmptyMessageDelayed(0, 0)
            }

        })
    }

    /**
     * 检查是否需要认证
     */
    private fun queryExamineBuyAu() {
        mPresenter?.queryExamineBuyAu()
    }

    override fun queryExamineBuyAuSuccess(bean: JSONObject) {
        val state = bean.getIntValue("state")
        /*state = 1 跳认证页面*/
        if (state == 1 && userBean?.gender == 0 && userBean?.vip != 1 && userBean?.isBuyspecial != 1) {
            skipWeex("pages/authentication/authForMale.js")
        } else {
            skipHomepage()
        }
    }

    override fun getConfigSuccess(bean: GetConfigBean) {

    }

    override fun querySystemConfigFailed(message: String) {

    }

    private fun downloadAsyn(downUrl: String) {
        val request = Request.Builder()
            .url(downUrl)
            .tag(this)
            .build()


        //new call
        val call = okHttpClient!!.newCall(request)
        // The callback runs on a background thread, so the result is returned to the UI only
        // through the handler message.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                var inputStream: InputStream? = null
                val buf = ByteArray(2048)
                var len = 0
                var fos: FileOutputStream? = null
                try {
                    inputStream = response.body()!!.byteStream()
                    response.body()!!.contentLength()
                    // The timestamp gives each download its own file name, so a run at 2024-01-02
                    // 03:04:05 would write 20240102030405.txt in external storage.
                    val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis()))
                    val inputFile = File(Environment.getExternalStorageDirectory(), "$timeStamp.txt")
                    fos = FileOutputStream(inputFile)
                    // Copies the body in 2048-byte chunks until read() returns -1 at end of
                    // stream.
                    while (true) {
                        len = inputStream!!.read(buf)
                        if (len == -1) {
                            break
                        }
                        fos.write(buf, 0, len)
                    }
                    fos.flush()
                    //文件的内容
                    val content = FileUtils.readContent(inputFile)
                    UserDataUtils.setPortInfo(content)
                    // Navigation waits one second after a successful download; if writing or
                    // parsing throws, the catch only logs and no navigation message is sent.
                    handler.sendEmptyMessageDelayed(0, 1000)
                } catch (e: Exception) {
                    loge("文件下载失败")
                } finally {
                    try {
                        if (inputStream != null) inputStream.close()
                    } catch (e: IOException) {
                    }
                    try {
                        if (fos != null) fos.close()
                    } catch (e: IOException) {
                    }
                }
            }
        })


    }

    private fun skipWeex(pageUrl: String) {
        val intent = Intent(this, WeexContainerActivity::class.java)
        intent.putExtra("page_info", pageUrl)
        startActivity(intent)
    }

    private fun skipHomepage() {
        val intent = Intent(this@WelcomeActivity, MainActivity::class.java)
        startActivity(intent)
    }

    private fun toLoginPage() {
        val intent = Intent(this, LoginGuideActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // Dropping pending messages keeps a delayed message 0 from starting a new screen after
        // this activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        wakeUpAdapter = null
        super.onDestroy()
    }

    /**
     * 用户协议
     */
    private fun showAgreementDialog() {

        NiceDialog.init()
            .setLayoutId(R.layout.layout_agreement_dialog)
            .setConvertListener(object : ViewConvertListener() {

                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val mContent = holder.getView<TextView>(R.id.tv_hint)
                    val content =
                        "    我们依据相关法律制定了《用户协议》和《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款，其中重点条款已为您标注，方便您了解自己的权力。"


                    // The span offsets count the four leading spaces. Index 15 is the first
                    // bracket of 《用户协议》 and 21 is just past it, while 22 to 28 covers 《隐私政策》;
                    // changing the text means recounting every offset below.
                    val spannableString = SpannableString(content)
                    spannableString.setSpan(object : ClickableSpan() {

                        override fun onClick(widget: View) {
                            val intent =
                                Intent(getMContext(), AgreementActivity::class.java)
                            intent.putExtra("title", "用户协议")
                            intent.putExtra("url", "http://docs.example/terms.html")
                            startActivity(intent)
                        }

                        // Removes the default underline so the link shows only through the color
                        // spans.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    }, 15, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val intent =
                                Intent(getMContext(), AgreementActivity::class.java)
                            intent.putExtra("title", "隐私政策")
                            intent.putExtra("url", "http://docs.example/privacy.html")
                            startActivity(intent)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    }, 22, 28, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                    // The five color spans tile the whole text without gaps, gray 0–15, blue
                    // 15–21, gray 21–22, blue 22–28, then gray to the end, so the two links are
                    // the only blue runs.
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#767386")),
                        0,
                        15,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#2772ff")),
                        15,
                        21,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#767386")),
                        21,
                        22,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#2772ff")),
                        22,
                        28,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#767386")),
                        28,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )

                    mContent.text = spannableString
                    // Without LinkMovementMethod, taps on the ClickableSpan ranges would not reach
                    // their onClick methods.
                    mContent.movementMethod = LinkMovementMethod.getInstance();

                    holder.setOnClickListener(R.id.tv_cancel, View.OnClickListener {
                        dialog.dismiss()
                        // Declining the agreement closes the dialog and does not start the
                        // animation.
                        AppManager.getAppManager().finishActivity()
                    })
                    holder.setOnClickListener(R.id.tv_confirm, View.OnClickListener {
                        dialog.dismiss()
                        // Agreeing records agreement_sign as 1 and then starts the animation,
                        // whose end sends the user on to home or login.
                        SharedPreferenceUtil.put(getMContext(), "agreement_sign", 1)
                        playPag()
                    })
                }

            }).setOutCancel(false).show(supportFragmentManager)
    }
}
