/*
 * Hosts the local Weex page named by the "page_info" extra and uploads images picked for it. After
 * the picker returns, the selection is kept, an upload token is requested, and each file is
 * uploaded with that token. Each returned file path goes to the registered OnPicUrlListener and is
 * saved under "filePath". A pay-result event reloads the same page from the original extra.
 */
package com.normerex.kiki.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.normerex.kiki.base.BaseWeexActivity
import com.normerex.kiki.bean.GetUrlToken
import com.normerex.kiki.bean.MatchBean
import com.normerex.kiki.event.PayResultEvent
import com.normerex.kiki.interfaces.OnPicUrlListener
import com.normerex.kiki.mvp.contract.WeexContact
import com.normerex.kiki.mvp.presenter.WeexPresenter
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.EntityUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Weex 页面容器：加载 "page_info" 指定的本地 js 页面；为页面上的 HttpModule 选图/拍照上传图片
 */
class WeexContainerActivity : BaseWeexActivity<WeexContact.View, WeexContact.Presenter>(), WeexContact.View {

    /**
     * Holds one listener; each setOnPicUrlListener call replaces the previous one. While it is
     * null, uploads are still saved but nobody is notified.
     */
    private var onPicUrlListener: OnPicUrlListener? = null
    /**
     * Carries the latest picker result from onActivityResult to getTokenSuccess; it is cleared
     * before each new selection is added.
     */
    private val selectList = ArrayList<LocalMedia>()

    override fun createPresenter(): WeexContact.Presenter = WeexPresenter()

    override fun initView() {
        super.initView()
        val page = intent.getStringExtra("page_info")
        // The same extra is passed as both arguments of loadLocalPage.
        loadLocalPage(page, page)
    }

    fun setOnPicUrlListener(onPicUrlListener: OnPicUrlListener) {
        this.onPicUrlListener = onPicUrlListener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful picker result that carries data starts the token request.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            selectList.clear()
            selectList.addAll(PictureSelector.obtainMultipleResult(data))
            val map = JSONObject()
            map["userId"] = userId()
            mPresenter?.getToken(map)
        }
    }

    /**
     * An empty stored id is sent as "0".
     */
    private fun userId(): String = UserDataUtils.getUserBean().userId.takeUnless { TextUtils.isEmpty(it) } ?: "0"

    override fun getTokenSuccess(bean: GetUrlToken) {
        val obj = JSONObject()
        obj["userId"] = userId()
        for (file in selectList) {
            // Prefers the cropped file and falls back to the compressed one when no crop path
            // exists.
            val filePath = if (!TextUtils.isEmpty(file.cutPath)) file.cutPath else file.compressPath
            val request = UploadRequest("file", filePath, "multipart/form-data", obj.toJSONString())
            val part = EntityUtils.toFileBody(request.json, request.fileParam, request.path, request.type)
            // Uploads one request per selected file with the same token, so uploadFileSuccess can
            // run once per file.
            mPresenter?.uploadFile("Bearer " + bean.access_token, part)
        }
    }

    override fun uploadFileSuccess(bean: JSONObject) {
        val url = bean.getString("filePath")
        onPicUrlListener?.onPicUrl(url)
        // Each successful upload overwrites the saved value, so after several uploads the last
        // reply wins.
        SharedPreferenceUtil.put(this, "filePath", url)
    }

    override fun requestFailed(msg: String) {
        showToast(this, msg)
    }

    override fun faceAuFailed(msg: String) {
        showToast(this, msg)
    }

    // 容器不发起支付、人脸认证请求
    override fun getAliPaySignSuccess(bean: JSONObject) {}

    override fun faceverifySuccess(bean: JSONObject) {}

    override fun saveBaiduViSuccess() {}

    override fun matchSuccess(bean: MatchBean) {}

    /**
     * 支付结果：重新加载页面，显示最新状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        // Reloads from the intent extra, so the page shows the state after payment.
        val page = intent.getStringExtra("page_info")
        loadLocalPage(page, page)
    }
}
