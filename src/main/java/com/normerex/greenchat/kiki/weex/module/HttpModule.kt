/*
 * Lets Weex scripts make network posts and pick or take pictures. httpRequest looks up the
 * script's key in the stored port info JSON, posts the data to the base URL plus that path, and
 * sends the result back through the script's callback. httpUpload opens the gallery or camera,
 * then registers a listener on the hosting activity. When that activity reports a URL, the
 * listener passes it to the same callback.
 */
package com.normerex.greenchat.kiki.weex.module

import android.app.Activity
import android.os.Build
import androidx.annotation.RequiresApi
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.config.PictureConfig
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.interfaces.OnPicUrlListener
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.ui.MainActivity
import com.normerex.kiki.ui.activity.WeexContainerActivity
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.loge
import com.priroria.baselibs.ext.subscribe
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import io.reactivex.Observable

/**
 * 封装的网络请求的工具
 */
@RequiresApi(Build.VERSION_CODES.M)
class HttpModule : WXModule() {
    /**
     * 网络请求
     */
    @JSMethod(uiThread = false)
    @SuppressWarnings("unchecked")
    fun httpRequest(params: JSONObject, callback: JSCallback) {
        loge(this, "httpRequest  $params")
        val data: JSONObject = params.getJSONObject("data");
        val type: String = params.getString("type");
        val url: String = params.getString("url");
        val portInfoWeex: String = UserDataUtils.getPortInfoWeex();
        val jsonObject: JSONObject = JSON.parseObject(portInfoWeex)
        val inter = jsonObject.getJSONObject("inter")
        // The script's url is a key into the "inter" object, not an address. For example, key
        // "login" with inter {"login":"/api/login"} posts to base URL + "/api/login".
        val path: String = inter.getString(url)
        val observable: Observable<HttpResultKiKi<Any>>? =
            MainRetrofit.getService().weexPost(UserDataUtils.getBaseUrl() + path, data)
        // Success and error both reach the script through invokeAndKeepAlive, so the script must
        // tell them apart by content. Keep-alive lets the callback be invoked again later.
        observable?.subscribe(null, false, { it ->
            callback.invokeAndKeepAlive(it)
        }, { it ->
            callback.invokeAndKeepAlive(it)
        })
    }

    /**
     * 上传图片
     */
    @JSMethod(uiThread = false)
    @SuppressWarnings("unchecked")
    fun httpUpload(type: Int, maxCount: Int, allowCrop: Boolean, callback: JSCallback) {
        loge(this, "httpUpload")
        // Type 1 honours the caller's crop flag, type 3 uses the camera, and type 4 always enables
        // crop. Any other value, such as 2, opens nothing and never calls back.
        when (type) {
            1 -> {//选择图片
                selectImg(maxCount, allowCrop)
                // The listener is set right after launching the picker, so it is in place before
                // the activity reports the chosen picture's URL.
                listenPicUrl(callback)
            }
            3 -> {//拍照
                photograph()
                listenPicUrl(callback)
            }
            4 -> {//多选
                selectImg(maxCount, true)
                listenPicUrl(callback)
            }
        }

    }

    /**
     * 上传后的图片地址交给 js; 页面在 MainActivity 或 WeexContainerActivity 中
     */
    private fun listenPicUrl(callback: JSCallback) {
        val picUrlListener = object : OnPicUrlListener {
            override fun onPicUrl(url: String) {
                var arrayListOf = arrayListOf<String>(url)
                // Each reported URL is sent as a one-element list, one invocation per URL.
                callback.invokeAndKeepAlive(arrayListOf)
            }

        }
        val context = mWXSDKInstance.context
        // Any host other than these two activities fails the cast and throws ClassCastException.
        if (context is MainActivity) context.setOnPicUrlListener(picUrlListener)
        else (context as WeexContainerActivity).setOnPicUrlListener(picUrlListener)
    }

    /**
     * 选择图片
     */
    private fun selectImg(allowCount: Int, allowCrop: Boolean) {
        val context = mWXSDKInstance.context as Activity
        // forResult with CHOOSE_REQUEST delivers the selection to the hosting activity's result
        // handling. Crop, when enabled, is fixed to a 1:1 square.
        PictureSelector.create(context)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)// 多选模式
            .maxSelectNum(allowCount)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(3)// 每行显示个数
            .compress(true)
            .enableCrop(allowCrop)
            .showCropFrame(true)
            .showCropGrid(true)
            .scaleEnabled(true)
            .rotateEnabled(false)
            .freeStyleCropEnabled(false)
            .withAspectRatio(1, 1)
            .circleDimmedLayer(false)
            .isDragFrame(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 拍照
     */
    private fun photograph() {
        val context = mWXSDKInstance.context as Activity
        // The camera path always crops to a compressed 1:1 square.
        PictureSelector.create(context)
            .openCamera(PictureMimeType.ofImage())
            .enableCrop(true)
            .compress(true)
            .scaleEnabled(true)
            .freeStyleCropEnabled(false)
            .withAspectRatio(1, 1)
            .forResult(PictureConfig.CHOOSE_REQUEST)

    }
}
