/*
 * Exposes native device, location, navigation, picker and analytics functions to Weex pages: a
 * method either returns a value synchronously or answers later through a JSCallback invoked with
 * invokeAndKeepAlive, so one callback can fire more than once. Many methods cast
 * mWXSDKInstance.context to Activity, BaseActivity or MainActivity, so they need the page to be
 * hosted by that activity type. Picker requests go from pickerData to private builders that show
 * bottom dialogs and report the chosen text, or "不限", through the callback; the city picker first
 * fills the shared options lists from province.json. Geocoding runs asynchronously through AMap
 * GeocodeSearch listeners, and each push/pop pair of navigation methods shares a stack position
 * through a SharedPreferences key.
 */
package com.normerex.kiki.weex.module

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.fm.openinstall.OpenInstall
import com.google.gson.Gson
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.app.MyApplication
import com.normerex.kiki.bean.JsonBean
import com.normerex.kiki.interfaces.OnScreenInfoListener
import com.normerex.kiki.service.DownloadService
import com.normerex.kiki.ui.MainActivity
import com.normerex.kiki.ui.activity.AgreementActivity
import com.normerex.kiki.ui.activity.ScreenActivity
import com.normerex.kiki.ui.activity.WeexContainerActivity
import com.normerex.kiki.ui.activity.face.FaceVerityActivity
import com.normerex.kiki.ui.activity.me.VipCenterActivity
import com.normerex.kiki.utils.AppUtils
import com.normerex.kiki.utils.CacheCheckUtil
import com.normerex.kiki.utils.DensityUtil
import com.normerex.kiki.utils.FileUtils
import com.normerex.kiki.utils.GetJsonDataUtil
import com.normerex.kiki.utils.ImageUtils
import com.normerex.kiki.utils.PermissionUtils
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.TimeUtils
import com.normerex.kiki.utils.ToastUtil
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.LoadingDialog
import com.priroria.baselibs.base.BaseActivity
import com.priroria.baselibs.ext.loge
import com.priroria.baselibs.utils.CommonUtil
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.runtime.Permission

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONArray

/**
 * 工具类 weex 提供接口
 */
class ToolModule : WXModule() {

    /**
     * Created lazily by showLoading on the first request and reused after that; it stays null
     * until then, so dismissLoading before any show does nothing.
     */
    protected var loadingDialog: LoadingDialog? = null

    /**
     * Top level of the city picker, one JsonBean per province parsed from province.json;
     * initJsonData replaces this list on every call.
     */
    private var options1Items = ArrayList<JsonBean>()
    /**
     * Second level: entry j holds the city names of options1Items[j], and cityPickerView reads the
     * chosen city from here.
     */
    private val options2Items = java.util.ArrayList<ArrayList<String>>()
    /**
     * Third level: entry j holds one area list per city of province j, with a single empty string
     * where a city has no areas.
     */
    private val options3Items = java.util.ArrayList<ArrayList<ArrayList<String>>>()

    /**
     * 统计推广数据指定事件
     */
    @JSMethod(uiThread = false)
    fun openInstallEffectWithStr(str: String) {
        // Reports the named effect point with a fixed value of 1.
        OpenInstall.reportEffectPoint(str, 1L)
    }

    /**
     * 获取OpenInstall参数
     */

    @JSMethod(uiThread = false)
    fun getGeneralizeInfoCallBack(callback: JSCallback) {
        // These locals are only starting values: they are wrapped in AtomicReferences and handed
        // to the closure together with the callback.
        var channelCode_ = ""
        var userId = ""

        // The install parameters arrive asynchronously in the closure, so the JS callback is
        // answered there and not in this method.
        OpenInstall.getInstall(ToolModuleGetGeneralizeInfoCallBackClosure(AtomicReference(channelCode_), AtomicReference(userId), callback))
    }

    /**
     * UI 定义的底部tabBar高度
     */
    @JSMethod(uiThread = false)
    fun tabBarHeight(): Int {
        // Fixed bar height of 48dp, converted to pixels for the current screen density and
        // returned synchronously.
        return DensityUtil.dip2px(48f)
    }


    /**
     * true=隐藏 false=显示
     * 隐藏或显示 tabBar
     */
    @JSMethod(uiThread = true)
    fun tabBarHidden(hidden: Boolean) {
        // Runs on the UI thread because it changes view visibility; the host must be MainActivity
        // for the cast below to succeed.
        loge("tabBarHidden  $hidden")
        // GONE removes the indicator from layout, so the space it took is freed, and VISIBLE
        // brings it back.
        if (hidden) {
            ((mWXSDKInstance.context as MainActivity)).alphaIndicator.visibility = View.GONE
        } else {
            ((mWXSDKInstance.context as MainActivity)).alphaIndicator.visibility = View.VISIBLE
        }
    }

    /**
     * 申请定位权限
     */
    @JSMethod(uiThread = false)
    fun openLocation() {
        // The permission result is handled by OpenLocationGranted or OpenLocationDenied, each
        // given the same MainActivity; nothing is returned to JS here.
        loge("openLocation")
        (mWXSDKInstance.context as MainActivity).checkPermissom(
            Permission.Group.LOCATION,
            OpenLocationGranted(mWXSDKInstance.context as MainActivity),
            OpenLocationDenied(mWXSDKInstance.context as MainActivity)
        )
    }

    /**
     * @return 是否打开系统定位服务
     */
    @JSMethod(uiThread = false)
    fun isOpenLocationService(): Boolean {
        // This gives an overall location-available flag to the page.
        loge("isOpenLocationService")
        // True only when no location permission is missing and GPS is on; either condition alone
        // yields false.
        return !PermissionUtils.lacksPermissions(mWXSDKInstance.context, Permission.Group.LOCATION) && PermissionUtils.isOpenGps()
    }

    /**
     *  根据经纬度获取地址信息
     */
    @JSMethod(uiThread = false)
    fun latitudeStr(latitude: String,longitude :String,callback: JSCallback) {
        // Answers through the callback, and only after the asynchronous reverse geocode finishes
        // when both coordinates are given.
        loge("latitudeStr")
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            getCityAddress(latitude,longitude,callback)
        } else {
            // Empty input answers at once with an empty string, so the page always gets a reply.
            callback.invokeAndKeepAlive("")
        }
    }

    /**
     * 根据地名，获取此地址的经纬度
     * @param address 地址
     * @param islat true：纬度 ，false：经度；
     */
    @JSMethod(uiThread = false)
    fun geoCoderWithAddress(address: String, islat: Boolean, callback: JSCallback) {
        // The islat flag travels with the callback into GeocodeListener, which chooses which
        // coordinate to return.
        loge("geoCoderWithAddress")
        if (!TextUtils.isEmpty(address)) {
            // The search is asynchronous; GeocodeListener answers the callback when AMap replies.
            getLatlon(address,islat,callback)
        } else {
            // An empty address answers at once with an empty string and no search is started.
            callback.invokeAndKeepAlive("")
        }
    }

    /**
     * @return 获取app基本信息
     */
    @JSMethod(uiThread = false)
    fun getAppInfo(): Any {
        // Builds a fastjson object that the bridge returns to JS as a map.
        loge("appInfo")
        val `object` = com.alibaba.fastjson.JSONObject()
        `object`["packgeName"] = AppUtils.getPackageName(mWXSDKInstance.context)
        `object`["version"] = AppUtils.getVersionName(mWXSDKInstance.context)
        `object`["versionCode"] = AppUtils.getVersionCode(mWXSDKInstance.context)
        // navHeight is a constant 64 and is not measured from the device.
        `object`["navHeight"] = 64
        // Height is the screen height plus the status bar height. For example, a 2000px screen
        // with an 80px status bar reports "2080".
        val maxHeight = CommonUtil.getScreenHeight(MyApplication.getContext()) + CommonUtil.getStatusBarHeight(MyApplication.getContext())
        // Height and width are sent as strings, while versionCode keeps whatever type AppUtils
        // returns.
        `object`["height"] = maxHeight.toString()
        val width = CommonUtil.getScreenWidth(MyApplication.getContext())
        `object`["width"] = "" + width
        return `object`
    }

    /**
     * @return 获取当前缓存大小 weex使用
     */
    @JSMethod(uiThread = false)
    fun getCacheSize(): String {
        // Returns the already formatted size string from CacheCheckUtil, computed on the calling
        // thread.
        loge("cacheSize")
        return CacheCheckUtil.getCacheSize(mWXSDKInstance.context)
    }

    /**
     * @return 获取状态栏高度 weex使用
     */
    @JSMethod(uiThread = false)
    fun getStatusBarHeight(): String {
        // The pixel height is read three times for the two logs and the return; only the dp value
        // goes back to JS.
        loge("statusBarHeight px" + CommonUtil.getStatusBarHeight(mWXSDKInstance.context))
        loge("statusBarHeight dp" + DensityUtil.px2dip(CommonUtil.getStatusBarHeight(mWXSDKInstance.context)))
        // Converted from px to dp, so the page gets density-independent units as a string. For
        // example, 72px at density 3 becomes "24".
        return DensityUtil.px2dip(CommonUtil.getStatusBarHeight(mWXSDKInstance.context)).toString()
    }

    /**
     * 获取当前服务器网络地址
     */
    @JSMethod(uiThread = false)
    fun getNetConf(): Any {
        loge("netConf")
        // Returns the base file URL stored by UserDataUtils.
        return UserDataUtils.getBaseFileUrl()
    }


    /**
     * 根据URL,生成二维码
     */
    @JSMethod(uiThread = false)
    fun getQRCode(url: String): String {
        // Runs synchronously on the JS thread, and the page receives the encoded image in the
        // return value.
        loge("getQRCode $url")
        // Always renders a 600x600 bitmap, whatever the length of the URL.
        val bitmap = ImageUtils.createQRImage(url, 600, 600)
        // The bitmap is returned as Base64 text, so the page can use it without a file.
        return FileUtils.bitmapToBase64(bitmap)
    }


    /**
     * 缓存清除
     */
    @JSMethod(uiThread = false)
    fun clearCache(callback: JSCallback) {
        // Clears the cache synchronously and only then signals completion.
        loge("clearCache")
        CacheCheckUtil.clearCache(mWXSDKInstance.context)
        // Invoked with null: the page receives a completion signal with no data.
        callback.invokeAndKeepAlive(null)
    }


    /**
     * 选择相册，回调空列表
     */
    @JSMethod(uiThread = false)
    fun choosePhotos(maxNum: Int, type: Int, callback: JSCallback) {
        // maxNum and type are ignored; the callback fires immediately with an empty list.
        loge("choosePhotos")
        callback.invokeAndKeepAlive(ArrayList<Any>())
    }

    /**
     * 选择视频，回调空列表
     */
    @JSMethod(uiThread = false)
    fun chooseVideos(maxNum: Int, callback: JSCallback) {
        // maxNum is ignored; the callback fires immediately with an empty list.
        loge("chooseVideos")
        callback.invokeAndKeepAlive(ArrayList<Any>())
    }

    /**
     * 下载apk
     */
    @JSMethod(uiThread = false)
    fun requestDownloadApk(url: String, isForceDownload: Boolean, isAutoInstall: Boolean) {
        // Of the three arguments, only the URL is read here.
        loge("requestDownloadApk")
        // A substring check: any URL containing an http or https scheme anywhere passes, not only
        // ones starting with it.
        if (url.contains("http://") || url.contains("https://")) {
            (mWXSDKInstance.context as BaseActivity).checkPermissom(Permission.Group.STORAGE,
                { downloadApk(url) },
                RequestDownloadDenied(mWXSDKInstance.context as BaseActivity)
            )
        } else {
            // Invalid links only show a toast; JS gets no reply either way.
            ToastUtil.showShortMessage(mWXSDKInstance.context, "更新链接不合法")
        }
    }

    /**
     * @function : 跳转系统浏览器去加载指定 html
     */
    @JSMethod(uiThread = false)
    fun protocolUrl(host: String) {
        // Hands the link to whatever app handles ACTION_VIEW, the system browser in the usual
        // case.
        loge("protocolUrl $host")
        // Same substring scheme check as requestDownloadApk.
        if (host.contains("http://") || host.contains("https://")) {
            val uri = Uri.parse(host)
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = uri
            // Started from the context as it is; no flags are added.
            mWXSDKInstance.context.startActivity(intent)
        } else {
            // Rejected links only show a toast.
            ToastUtil.showShortMessage(mWXSDKInstance.context, "链接不合法")
        }

    }

    /**
     * @function : 在应用内网页界面加载指定 url
     */
    @JSMethod(uiThread = false)
    fun openWebPage(title: String, url: String) {
        // AgreementActivity receives the title and url as extras named "title" and "url".
        loge("openWebPage")
        val intent = Intent(mWXSDKInstance.context,AgreementActivity::class.java)
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        (mWXSDKInstance.context as Activity).startActivity(intent)
    }
    /**
     * @function : 相册权限验证
     */
    @JSMethod(uiThread = false)
    fun albumAuthorize() {
        // Only logs; no permission is requested and nothing is returned.
        loge("albumAuthorize")
    }

    /**
     * Runs on the UI thread because every branch builds and shows a dialog.
     */
    @JSMethod(uiThread = true)
    fun pickerData(type: Int, title: String, dataList: String, defaultData: String, callback: JSCallback) {
        // Answers later through the callback when the user picks a value.
        loge("pickerData")
        // Types 1 and 5 are date pickers, 2 and 6 are city pickers, and 3 is a single list parsed
        // from dataList. Types 5 and 6 add the "不限" option. Any other type shows nothing and never
        // invokes the callback.
        when (type) {
            // defaultData is passed on, but initTimePicker does not read it.
            1 -> initTimePicker(callback, title,defaultData,false)
            2 -> {
                // Province data must be loaded before cityPickerView, which reads options1Items
                // and options2Items.
                initJsonData()
                cityPickerView(callback, title,false)
            }
            3 -> {
                // dataList must be a JSON array of strings; a parse failure throws out of this
                // method before any dialog is shown.
                val data = JSON.parseObject(dataList, List::class.java) as List<String>
                onePickerView(data, title, callback)
            }
            // Future-date picker with the "不限" option.
            5 -> initTimePicker(callback, title,defaultData,true)
            6 -> {
                // Reloads province data before each city picker, as in type 2.
                initJsonData()
                // Same picker as type 2, with the "不限" option shown.
                cityPickerView(callback, title,true)
            }
        }
    }



    /**
     * @param param
     * 设置 status bar 显示
     */
    @JSMethod(uiThread = false)
    fun showStatusBar(param: Boolean) {
        // Only logs; the status bar is not changed.
        loge("showStatusBar")
    }
    /**
     * @param type
     * 设置禁止页面右滑返回
     */
    @JSMethod(uiThread = false)
    fun noRightSlipBack(type: Boolean) {
        // Only logs; back-swipe behaviour is not changed.
        loge("noRightSlipBack")
    }


    /**
     * @param pageName
     * @param beginType
     * true:  pageStart
     * false: pageEnd
     */
    @JSMethod(uiThread = false)
    fun umStatisticsWithPageName(pageName: String, beginType: Boolean) {
        // Page start and end calls should come in pairs for the same pageName so that time on the
        // page can be measured.
        loge("umStatisticsWithPageName")
        if (beginType) {
            // beginType true marks the page as entered.
            MobclickAgent.onPageStart(pageName) //统计页面
        } else {
            // beginType false marks the page as left.
            MobclickAgent.onPageEnd(pageName)
        }
    }
    /**
     * @param eventId
     * @param dic
     * 自定义事件
     * eventId 当前事件ID, dic 当前事件残数
     */
    @JSMethod(uiThread = false)
    fun umEvent(eventId: String, dic: String) {
        // Only logs; eventId and dic are not sent anywhere.
        loge("umEvent")

    }

    /**
     * 筛选
     *
     */
    @JSMethod(uiThread = false)
    fun choiceWithValueDic(valueDic:com.alibaba.fastjson.JSONObject , callback: JSCallback) {
        // Sends the current filter values to ScreenActivity as JSON text and waits for the result
        // through a listener, not through the return value.
        loge("choiceWithGender $valueDic")
        val intent =
            Intent(mWXSDKInstance.context, ScreenActivity::class.java)
        // The filter values travel as one JSON string extra named "valueDic".
        intent.putExtra("valueDic", valueDic.toJSONString())
        (mWXSDKInstance.context as Activity).startActivityForResult(
            intent,
            1001
        )
        (mWXSDKInstance.context as MainActivity).setOnScreenInfoListener(object : OnScreenInfoListener {
            // The listener fires with the filtered values that MainActivity passes back.
            override fun onScreenInfo(valueDic: com.alibaba.fastjson.JSONObject) {
                // The JSON is wrapped in single quotes. For example, {"a":1} reaches JS as
                // '{"a":1}'.
                callback.invokeAndKeepAlive("'" + valueDic.toJSONString() + "'")
            }
        })
    }


    /**
     * VIP 中心跳转回调
     */
    @JSMethod(uiThread = false)
    fun vipCenterCallback( ) {
        // No callback is involved despite the name; it only opens VipCenterActivity.
        loge("vipCenterCallback")
        // The host must be MainActivity for this cast.
        with(mWXSDKInstance.context as MainActivity) {
            // Opens VipCenterActivity from the MainActivity host.
            startActivity(
                Intent(mWXSDKInstance.context, VipCenterActivity::class.java)
            )

        }

    }

    /**
     *
     * @param callback  视频实名认证生成视频回调
     */
    @JSMethod(uiThread = false)
    fun authenticationWithVideoCallback( callback: JSCallback) {
        // The callback parameter is never invoked here.
        loge("authenticationWithVideoCallback")
        // The host must be MainActivity for this cast.
        with (mWXSDKInstance.context as MainActivity){
            // The intent is built before permission is asked so that AuthenticationGranted can
            // start it.
            val intent =
                Intent(mWXSDKInstance.context, FaceVerityActivity::class.java)
            // On camera permission, AuthenticationGranted gets the host and the intent; on denial,
            // AuthenticationDenied handles it.
            checkPermissom(Permission.Group.CAMERA, AuthenticationGranted(this,intent) ,AuthenticationDenied(this)
            )

        }

    }


    /**
     *  commonTost 提示框显示 dismiss
     */
    @JSMethod(uiThread = false)
    fun tostShowOrDismiss(type: Boolean) {
        // Not annotated for the UI thread, although it shows or hides a dialog.
        loge("tostShowOrDismiss")
        // true shows the loading dialog, false dismisses it.
        if (type) {
            // Creates the shared dialog on first use.
            showLoading()
        } else {
            // Safe to call before any show, because dismissLoading checks for null.
            dismissLoading()
        }
    }

    /**
     * Answers at once with the city string stored by UserDataUtils.
     */
    @JSMethod(uiThread = false)
    fun getLocaCity(callback: JSCallback) {
        // Logged before answering.
        loge("getLocaCity")
        // The stored city string is sent as it is, with no lookup.
        callback.invokeAndKeepAlive(UserDataUtils.getLocaCity())
    }

    /**
     * @param type
     * 设置 status bar style
     */
    @JSMethod(uiThread = false)
    fun statusBarStyle(type: Boolean) {
        // Only logs; the status bar style is not changed.
        loge("statusBarStyle")
    }


    /**
     * @param x
     * @param y
     * @param w
     * @param h
     * 保存 WEEX 视图的区域为图片到本地(设备相册)
     */
    @JSMethod(uiThread = false)
    @Throws(Exception::class)
    fun savePicWithX(x: Float, y: Float, w: Float, h: Float) {
        // Captures an area of the host activity and saves it to the device gallery.
        loge("savePicWithX   RecommendCodePath_")
        // Float coordinates are cut to Int by toInt, which truncates toward zero. For example, x =
        // 10.9 becomes 10.
        val bitmap = FileUtils.getBitmap(mWXSDKInstance.context as BaseActivity, x.toInt(), y.toInt(), w.toInt(), h.toInt());
        // The file name is the fixed prefix plus the current date from TimeUtils, with a .jpg
        // extension.
        FileUtils.saveBmp2Gallery(mWXSDKInstance.context, bitmap, "RecommendCodePath_" + TimeUtils.getCurrentDate() + ".jpg")
    }

    /**
     * 将 Native 的界面退回到最开始入口的界面(Main) (Navtive)
     *
     */
    @JSMethod(uiThread = false)
    fun popToRootVC() {
        // Passes MainActivity as the activity class to AppManager.
        loge("popToRootVC")
        // The activity stack is managed by AppManager.
        AppManager.getAppManager()
            .finishActivityN(MainActivity::class.java)
    }

    /**
     * push 到视频认证中心 视频认证中心
     *
     */
    @JSMethod(uiThread = true)
    fun pushToVideoAuthentication() {
        // Runs on the UI thread because it starts an activity.
        loge("pushToVideoAuthentication")
        // Opens the Weex container page.
        val intent =
            Intent(mWXSDKInstance.context, WeexContainerActivity::class.java)
        // WeexContainerActivity loads the page given in the "page_info" extra.
        intent.putExtra("page_info", "pages/authentication/authCenter.js")
        // The container activity is started from the Weex context.
        mWXSDKInstance.context.startActivity(intent)
    }

    /**
     * 将退回到 weex 编辑资料界面
     *
     */
    @JSMethod(uiThread = false)
    fun popToCenterVC() {
        // Reads the position that pushToCenterVC stored; if nothing was stored, 0 is used.
        loge("popToCenterVC")
        // The cast to Int holds because pushToCenterVC writes an Int under this key.
        val position = SharedPreferenceUtil.get(mWXSDKInstance.context, "add_pic_location", 0) as Int
        // The stored position is passed to AppManager.finishActivity.
        AppManager.getAppManager().finishActivity(position)
    }

    /**
     * push 到Weex 编辑资料
     */
    @JSMethod(uiThread = true)
    fun pushToCenterVC() {
        // Must run before popToCenterVC, which reads the position written here.
        loge("pushToCenterVC")
        // Read before the new page is started. For example, with three activities on the stack it
        // stores 3.
        val position = AppManager.getAppManager().stackSize
        // Stored under "add_pic_location", which popToCenterVC reads.
        SharedPreferenceUtil.put(mWXSDKInstance.context, "add_pic_location", position)
        var intent = Intent(mWXSDKInstance.context, WeexContainerActivity::class.java)
        // Opens the photo-taking authentication page in the Weex container.
        intent.putExtra("page_info", "pages/authentication/authTakePicture.js")
        mWXSDKInstance.context.startActivity(intent)
    }


    /**
     * 将退回到 weex 编辑资料界面
     *
     */
    @JSMethod(uiThread = true)
    fun popToWeexBaseView() {
        // Pairs with pushToWeexBaseViewWithJs through the "weex_to_location" key, with a default
        // of 0.
        loge("popToWeexBaseView")
        // The cast to Int holds because pushToWeexBaseViewWithJs writes an Int under this key.
        val position = SharedPreferenceUtil.get(mWXSDKInstance.context, "weex_to_location", 0) as Int
        // The stored position is passed to AppManager.finishActivity.
        AppManager.getAppManager().finishActivity(position)
    }
    /**
     * push 到Weex 编辑资料
     */
    @JSMethod(uiThread = true)
    fun pushToWeexBaseViewWithJs(jsLink: String) {
        // Stores one less than the stack size, unlike pushToCenterVC. With three activities on the
        // stack it stores 2.
        loge("pushToWeexBaseViewWithJs")
        // Read before the new page is started.
        val position = AppManager.getAppManager().stackSize
        // Stored under "weex_to_location", which popToWeexBaseView reads.
        SharedPreferenceUtil.put(mWXSDKInstance.context, "weex_to_location", position - 1)
        var intent = Intent(mWXSDKInstance.context, WeexContainerActivity::class.java)
        // jsLink is passed through unchanged as the page to load.
        intent.putExtra("page_info", jsLink)
        // The container activity is started from the Weex context.
        mWXSDKInstance.context.startActivity(intent)
    }


    /** 滴答时间选择
     *
     * */
    private fun initTimePicker(callback: JSCallback, title: String, defaultData: String,isShowOther:Boolean) {//Dialog 模式下，在底部弹出
        // Every Calendar starts at the current moment; only the fields set below change.
        val selectedDate = Calendar.getInstance()
        // End of the selectable range, set below.
        val endDate = Calendar.getInstance()
        // Start of the selectable range, set below.
        val startDate = Calendar.getInstance()
        // Created here, but no later step reads it.
        val frientData = Calendar.getInstance()
        // Points to the same object as startDate or endDate, not a copy.
        val defaultDate: Calendar
        // Both ranges keep today's month and day, and only the year is moved.
        if(isShowOther){
            // Future mode: the range runs from now to the same day ten years ahead, and the picker
            // opens at today.
            startDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR))
            // For example, in year Y the range ends at year Y + 10.
            endDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) + 10)
            // The picker opens at the start of the range.
            defaultDate = startDate
        }else{
            // Past mode: Calendar months are zero-based, so month 1 here is February and the range
            // begins on 1 February 1950.
            startDate.set(1950, 1, 1)
            // The range ends twenty years before today, and the picker opens at that end. For
            // example, in year Y the last selectable year is Y - 20.
            endDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) - 20)
            // The picker opens at the end of the range.
            defaultDate = endDate
        }

        //时间选择器
        val pvTime = TimePickerBuilder(mWXSDKInstance.context,object : OnTimeSelectListener{
            // Fires once the user confirms a date.
            override fun onTimeSelect(date: Date, v: View?) {
                // The chosen date is sent to the page as yyyy-MM-dd text.
                callback.invokeAndKeepAlive(getTime(date))
            }

            // Fires when the user taps the "other" option, which isShowOther turns on.
            override fun otherSelect(){
                // The literal "不限" is sent in place of a date.
                callback.invokeAndKeepAlive("不限")
            }
        })
            .isShowOther(isShowOther)
            .setRangDate(startDate, endDate)
            .setDate(defaultDate)
            .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                // This listener only logs; the page is notified only on confirm or "不限".
                override fun onTimeSelectChanged(date: Date) {
                    // Logs each scroll change, with no effect on the result.
                    this@ToolModule.loge("pvTime", "onTimeSelectChanged")
                }
            }).setType(booleanArrayOf(true, true, true, false, false, false)) //允许显示什么类型的时间选择器， 年、月、日、时、分、秒
            .isDialog(true)
            .setTitleText(title)
            .build()

        // The dialog exists only because isDialog(true) was set above.
        val dialog = pvTime.dialog
        // These layout and window changes apply only when the picker is shown as a dialog.
        if (dialog != null) {

            // The picker fills the width and is placed at the bottom of the dialog.
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            // Zero side margins let the picker span the full width.
            params.leftMargin = 0
            // Right margin is zero, like the left.
            params.rightMargin = 0
            // Applied to the container before show so that the first display already uses the
            // layout.
            pvTime.dialogContainerLayout.layoutParams = params

            // Animation and gravity are set on the dialog window.
            val dialogWindow = dialog.window
            // The window can be null, so it is checked first.
            if (dialogWindow != null) {
                // Sets the slide animation style.
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                // Places the dialog at the bottom of the screen.
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
        // Shows the dialog; the result comes later through the listener.
        pvTime.show()
    }

    /**
     * Date formatter used by the time picker.
     */
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls.
        val format = SimpleDateFormat("yyyy-MM-dd")
        // For example, the 5th of March of a year Y gives "Y-03-05".
        return format.format(date)
    }



    /**
     * Shows a two-level province and city picker; initJsonData must have filled options1Items and
     * options2Items first.
     */
    private fun cityPickerView(callback: JSCallback, title: String,isShowOther: Boolean) {
        // Declared as an anonymous listener so that it can read options2Items.
        val pvOptions = OptionsPickerBuilder(mWXSDKInstance.context, object : OnOptionsSelectListener {
            // options3 is ignored because only two levels are set on the picker.
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                val tx = options2Items[options1][options2]
                // Only the city name is sent, not the province. For example, indices (0, 2) send
                // the third city of the first province.
                callback.invokeAndKeepAlive(tx)
            }

            // Fires when the user taps the "other" option.
            override fun otherSelect() {
                // The literal "不限" is sent in place of a city.
                callback.invokeAndKeepAlive("不限")
            }

        } as OnOptionsSelectListener)
            .isShowOther(isShowOther)
            .setTitleText(title)
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build()
        // Passes only the first two levels, so options3Items is built but not shown.
        pvOptions.setPicker(options1Items,options2Items)//二级选择器
        // Shows the picker; the result comes later through the listener.
        pvOptions.show()

    }

    /**
     * Parses province.json and builds the parallel city and area lists from it.
     */
    private fun initJsonData() {
        // The province data is read from the JSON file named here.
        val jsonData = GetJsonDataUtil().getJson(mWXSDKInstance.context, "province.json")
        // Parsing failures are caught inside parseData, so this may be an empty or partial list.
        val jsonBean = parseData(jsonData)
        // Replaces the province list on each call.
        options1Items = jsonBean;
        // Builds one city list and one area list per province, in province order.
        for (j in options1Items.indices) {
            // City names of this province.
            val CityList = java.util.ArrayList<String>() //该省的城市列表（第二级）
            // Area lists of this province, one per city.
            val Province_AreaList = java.util.ArrayList<java.util.ArrayList<String>>() //该省的所有地区列表（第三级）

            // Visits each city of province j in order.
            for (i in options1Items[j].cityList.indices) {
                //遍历该省份的所有城市
                val city = options1Items[j].cityList[i].name//城市名称
                // The city name goes into the second level.
                CityList.add(city)

                // Areas of this city.
                val City_AreaList = java.util.ArrayList<String>()//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (options1Items[j].cityList[i].area != null) {
                    // A non-empty area list is copied as it is.
                    if (options1Items[j].cityList[i].area.size != 0) {
                        // The areas are copied in order.
                        City_AreaList.addAll(options1Items[j].cityList[i].area)
                    } else {
                        // An empty area list becomes one blank entry.
                        City_AreaList.add("")
                    }
                } else {
                    // A null area list becomes one blank entry.
                    City_AreaList.add("")
                }

                // Index i of Province_AreaList matches index i of CityList.
                Province_AreaList.add(City_AreaList)//添加城市所有地区数据
            }

            // Added at index j, next to the province it belongs to.
            options2Items.add(CityList)
            // Added at index j as well.
            options3Items.add(Province_AreaList)
        }
    }

    /**
     * Parses a JSON array text into JsonBean objects.
     */
    fun parseData(result: String): java.util.ArrayList<JsonBean> {//Gson 解析
        // Results are gathered here.
        val detail = java.util.ArrayList<JsonBean>()
        // Everything that can fail runs inside this try.
        try {
            // Throws JSONException when the text is not a JSON array.
            val data = JSONArray(result)
            // One Gson instance is used for every element.
            val gson = Gson()
            // Converts the elements one by one, in array order.
            for (i in 0 until data.length()) {
                // A non-object element gives a null from optJSONObject, and the call on it throws,
                // which ends the loop.
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                // Each parsed element is added in order.
                detail.add(entity)
            }
        } catch (e: Exception) {
            // Any exception stops parsing; the elements parsed up to that point are still
            // returned.
            e.printStackTrace()
        }

        // Returns an empty list when the first element already fails.
        return detail
    }

    /**
     * Named listener for the single-list picker: it maps the selected index back to the list text.
     */
    private class OnePickerOptions(private val data: List<String>, private val callback: JSCallback) : OnOptionsSelectListener {

        /**
         * Only options1 matters, because the list has one level.
         */
        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
            //返回的分别是三个级别的选中位置
            val tx = data[options1]
            // Sends the selected text.
            this.callback.invokeAndKeepAlive(tx)
        }

        /**
         * Handles the "other" option.
         */
        override fun otherSelect() {
            // Sends the literal "不限".
            this.callback.invokeAndKeepAlive("不限")
        }
    }


    /**
     * Single-column picker over the strings from pickerData type 3.
     */
    private fun onePickerView(data: List<String>, title: String, callback: JSCallback) {
        // The listener keeps the same list, so the index it receives matches the entries shown.
        val pvOptions = OptionsPickerBuilder(mWXSDKInstance.context, OnePickerOptions(data, callback))
            .setTitleText(title)
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build()
        // Only the first level is set.
        pvOptions.setPicker(data)
        // Shows the picker; the result comes later through the listener.
        pvOptions.show()//弹出选择器

    }


    /**
     * Reuses one dialog for the life of this module.
     */
    protected fun showLoading() {
        // An existing dialog is shown again.
        if (loadingDialog != null) {
            // Same dialog as before.
            loadingDialog?.showLoading()
        } else {
            // The host must be an Activity for this cast.
            loadingDialog = LoadingDialog(mWXSDKInstance.context as Activity)
            // Shown right after it is created.
            loadingDialog?.showLoading()
        }

    }


    /**
     * Does nothing when showLoading has never run.
     */
    protected fun dismissLoading() {
        // Dismisses only when a dialog exists.
        if (loadingDialog != null) {
            // The dialog stays in the field for later reuse.
            loadingDialog?.dismissloading()
        }
    }


    /**
     * 长地点名称得到经纬度
     * @param cityName
     */
    private fun getLatlon(cityName: String, islat: Boolean,callback: JSCallback) {
        // A new search object and listener are made per request, so concurrent requests do not
        // share a listener.
        val geocoderSearch = GeocodeSearch(mWXSDKInstance.context)
        // GeocodeListener gets islat and the callback and answers the page.
        geocoderSearch.setOnGeocodeSearchListener(GeocodeListener(islat,callback))
        // Trims leading and trailing characters up to the space code point, which includes control
        // characters.
        val name = cityName.trim { it <= ' ' }
        // The query pairs the trimmed address with the fixed second argument.
        val query = GeocodeQuery(name, "29")// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        // Returns at once; the result arrives through the listener.
        geocoderSearch.getFromLocationNameAsyn(query)// 设置异步地理编码请求
    }

    /**
     * 获取地址信息
     */
    private fun getCityAddress(latitude:String,longitude:String,callback:JSCallback) {
        // One search per request, like getLatlon.
        val geocoderSearch = GeocodeSearch(mWXSDKInstance.context)
        // CityGeocodeListener answers the page with the address.
        geocoderSearch.setOnGeocodeSearchListener(CityGeocodeListener(callback))
        // Throws NumberFormatException for text that is not a number.
        val point = LatLonPoint(latitude.toDouble(), longitude.toDouble())
        // Searches within 500 metres of the point.
        val query = RegeocodeQuery(point, 500f, GeocodeSearch.AMAP)// 第一个参数表示逆地址解析的点坐标，第二个参数表示查询范围，单位米;第三个参数表示坐标系类型
        // Returns at once; the result arrives through the listener.
        geocoderSearch.getFromLocationAsyn(query)// 设置异步回调逆地理查询的请求
    }


    /**
     * Runs only after storage permission is granted in requestDownloadApk.
     */
    private fun downloadApk(apkUrl: String) {
        // Shows a downloading toast before the service starts.
        ToastUtil.showShortMessage(mWXSDKInstance.context, R.string.settings_downloading)
        // The download itself runs in DownloadService.
        val intent = Intent(mWXSDKInstance.context, DownloadService::class.java)
        //下载链接
        intent.putExtra("apkUrl", apkUrl)
        //是否需要强制更新
        intent.putExtra("force", false)
        // force is always false here, whatever the page passed to requestDownloadApk.
        mWXSDKInstance.context.startService(intent)
    }


}
