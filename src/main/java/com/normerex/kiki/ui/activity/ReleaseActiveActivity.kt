/*
 * Collects an activity post (text, one of six type tags, images, date with time slot, city and
 * liked objects) and publishes it in stages. Tapping the title action validates the form and asks
 * the presenter for a token. getTokenSuccess then uploads each image as its own request under that
 * bearer token. Each upload success appends its returned file path, and when the path count equals
 * the image count the whole post goes to releaseActive. The pickers and the like dialog only fill
 * the screen fields and the member fields that the final payload reads back.
 */
package com.normerex.kiki.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.config.PictureConfig
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.interfaces.CityPickerCallback
import com.normerex.kiki.interfaces.DatePickerCallback
import com.normerex.kiki.interfaces.OnSureListener
import com.normerex.kiki.interfaces.OnTimeSelectCallback
import com.normerex.kiki.mvp.contract.ReleaseContract
import com.normerex.kiki.mvp.presenter.PickerPresenter
import com.normerex.kiki.mvp.presenter.ReleasePresenter
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.ui.adapter.ReleaseActiveImageAdapter
import com.normerex.kiki.utils.PermissionUtils
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.LikeDialog
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.EntityUtils
import com.luck.picture.lib.PictureSelector

/**
 * @description: 发布活动
 */
class ReleaseActiveActivity : KiKiBaseMvpActivity<ReleaseContract.View, ReleaseContract.Presenter>(), ReleaseContract.View,
    View.OnClickListener, ReleaseActiveImageAdapter.FooterRecyclerItemListener {

    /**
     * Passed to the adapter at construction; its size is read as the image count, both when
     * validating the form and when deciding that every upload has returned.
     */
    private var imageList = arrayListOf<String>()
    private var picker: PickerPresenter? = null
    private var adapter: ReleaseActiveImageAdapter? = null
    /**
     * Raw list from the like dialog, sent as "likeObject"; tv_like shows the same entries joined
     * with "/".
     */
    private var likeObject = arrayListOf<String>()
    /**
     * Paths returned by uploads. It is cleared before each token request so that a repeated
     * release counts from zero.
     */
    private var backgroundUrl = arrayListOf<String>()
    private var activeDate: String?=null
    /**
     * Choices for the second picker shown after a date is chosen; the chosen entry is stored in
     * activeTime and sent as "timeEnd".
     */
    private val timeList = arrayListOf("上午", "中午", "下午", "晚上", "一整天", "不限")
    /**
     * The six type views in layout order, filled in initView; onChecked walks it to keep exactly
     * one of them selected.
     */
    private val typeList = arrayListOf<View>()
    private var activeType: String?=null
    private var activeTime: String?=null
    override fun attachLayoutRes(): Int {
        return R.layout.activity_release_active
    }

    override fun getCreatePresenter(): ReleaseContract.Presenter {
        return ReleasePresenter()
    }

    override fun initView() {
        super.initView()
        findViewById<LinearLayout>(R.id.ll_like).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_address).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener(this)
        val gridLayoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = gridLayoutManager
        adapter = ReleaseActiveImageAdapter(this, imageList)
        // Added as a footer, so it follows the picked images in the three-column grid.
        val headView: View = LayoutInflater.from(this).inflate(R.layout.item_active_image_head, null)
        adapter?.addFooterView(headView)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter?.setOnItemClick(this)
        findViewById<TextView>(R.id.cb_type_1).setOnClickListener { view -> onChecked(view) }
        findViewById<TextView>(R.id.cb_type_2).setOnClickListener { view -> onChecked(view) }
        findViewById<TextView>(R.id.cb_type_3).setOnClickListener { view -> onChecked(view) }
        findViewById<TextView>(R.id.cb_type_4).setOnClickListener { view -> onChecked(view) }
        findViewById<TextView>(R.id.cb_type_5).setOnClickListener { view -> onChecked(view) }
        findViewById<TextView>(R.id.cb_type_6).setOnClickListener { view -> onChecked(view) }
        typeList.add(findViewById<TextView>(R.id.cb_type_1))
        typeList.add(findViewById<TextView>(R.id.cb_type_2))
        typeList.add(findViewById<TextView>(R.id.cb_type_3))
        typeList.add(findViewById<TextView>(R.id.cb_type_4))
        typeList.add(findViewById<TextView>(R.id.cb_type_5))
        typeList.add(findViewById<TextView>(R.id.cb_type_6))

    }

    /**
     * Works like a radio group. activeType is reset first, then only the tapped view is marked
     * selected and its label becomes activeType. For example, tapping cb_type_3 selects index 2
     * and deselects the other five. A view not in typeList leaves activeType null.
     */
    private fun onChecked(view: View) {
        activeType = null
        for (i in typeList.indices) {
            if (typeList[i] === view) {
                activeType = (view as TextView).text.toString()
                view.isSelected=true
            } else {
                typeList[i].isSelected = false
            }
        }
    }

    override fun start() {
        // The title's action button runs the release flow.
        setTitleAndBack(getString(R.string.release)) {
            onReleaseActive()
        }
        picker = PickerPresenter()
    }

    /**
     * Checks the fields in a fixed order: content, type, images, date, address, like. The first
     * empty one shows its toast and stops. When all are filled, it only requests a token for the
     * current user, and the upload continues in getTokenSuccess.
     */
    private fun onReleaseActive() {
        val content = findViewById<EditText>(R.id.et_content).text
        if (content.isEmpty()) {
            showToast(getString(R.string.please_input_active_content))
            return
        }
        if (activeType.isNullOrEmpty()) {
            showToast(getString(R.string.please_select_active_type))
            return
        }
        if (imageList.size == 0) {
            showToast(getString(R.string.please_upload_active_image))
            return
        }
        val date = findViewById<TextView>(R.id.tv_date).text
        if (date.isEmpty()) {
            showToast(getString(R.string.please_select_active_date))
            return
        }
        val address = findViewById<TextView>(R.id.tv_address).text
        if (address.isEmpty()) {
            showToast(getString(R.string.please_select_active_address))
            return
        }
        val like = findViewById<TextView>(R.id.tv_like).text
        if (like!!.isEmpty()) {
            showToast(getString(R.string.please_select_like))
            return
        }
        // Drops paths from an earlier attempt; otherwise the equality check in upLoadFileSuccess
        // could be passed early or never.
        backgroundUrl.clear()
        val postData = JSONObject()
        postData["userId"] = UserDataUtils.getUserBean().userId
        mPresenter?.getToken(postData)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //地址
            R.id.ll_address -> {
                // The city picker's result is written straight into tv_address, which is later
                // read back as "city". An error leaves the field unchanged.
                picker?.cityPickerView(object : CityPickerCallback {
                    override fun citySuccess(address: String) {

                        findViewById<TextView>(R.id.tv_address).text = address
                    }

                    override fun cityError() {
                    }

                }, this, "", true)
            }
            //时间
            R.id.ll_date -> {
                // A picked date is not stored yet; it is chained into selectTime, so the date
                // field is filled only after a time slot is also chosen.
                picker?.initTimePicker(object : DatePickerCallback {
                    override fun dateSuccess(date: String) {
                        selectTime(date)
                    }

                    override fun dateError() {
                    }

                }, this, "", "", true)
            }
            //喜欢
            R.id.ll_like -> {
                val likeDialog = LikeDialog(this, object : OnSureListener {
                    override fun onSure(list: MutableList<String>) {
                        // Joins with "/" between items only, so ["a","b","c"] becomes "a/b/c" and
                        // a single item has no slash. An empty list yields "", which fails the
                        // like check on release.
                        val stringBuffer = StringBuffer()
                        likeObject.clear()
                        for (i in list.indices) {
                            if (i == list.size - 1) {
                                stringBuffer.append(list[i])
                            } else {
                                stringBuffer.append(list[i])
                                stringBuffer.append("/")
                            }
                        }
                        likeObject.addAll(list)
                        findViewById<TextView>(R.id.tv_like).text = stringBuffer.toString()
                    }

                })
                likeDialog.show()
            }
        }
    }

    private fun selectTime(date: String) {
        picker?.onePickerView(this,  timeList,"", object : OnTimeSelectCallback {
            override fun onTime(time:String) {
                // The screen shows date and slot separated by a space. The two parts are kept
                // apart in activeDate and activeTime for the payload's "time" and "timeEnd".
                findViewById<TextView>(R.id.tv_date).text = "$date $time"
                activeDate = date
                activeTime = time
            }
        })
    }

    override fun onFooterClick(v: View?) {
        // Image selection opens only after the camera permission check finishes; a denial does
        // nothing.
        PermissionUtils.checkCameraPermission(this, object : PermissionUtils.PermissionListener {
            override fun onFinish() {
                mPresenter?.selectImg(this@ReleaseActiveActivity)
            }

            override fun onDenied() {
            }

        })

    }

    override fun onItemClick(view: View?) {

    }

    override fun onItemRemoveClick(view: View?) {
        if (view != null) {
            // The removed view's adapter position picks which item the adapter drops.
            val position = findViewById<RecyclerView>(R.id.recyclerview).getChildAdapterPosition(view)
            adapter?.removeItem(position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the image chooser adds pictures; cancelled or other requests are
        // ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    //选择图片返回结果
                    PictureConfig.CHOOSE_REQUEST -> {
                        val images = PictureSelector.obtainMultipleResult(data)
                        adapter?.addAll(images)
                    }
                }
            }
        }
    }

    override fun getTokenSuccess(data: TokenEntity) {
        // Second stage: the token is used right away to upload all images.
        uploadFile(data)
    }

    override fun onFailed(msg: String) {
        showToast(msg)
    }

    override fun upLoadFileSuccess(postData: JSONObject) {
        // Runs once per uploaded image. With three images, the first two calls only collect paths
        // and the third builds and sends the post.
        backgroundUrl.add(postData.getString("filePath"))
        if (backgroundUrl.size == imageList.size) {
            val releaseData = JSONObject()
            releaseData["userId"] = UserDataUtils.getUserBean().userId
            // "content" carries the selected type label, while the typed text goes in
            // "contentText".
            releaseData["content"] = activeType
            releaseData["contentText"] = findViewById<EditText>(R.id.et_content).text.toString().trim()
            releaseData["time"] = activeDate
            releaseData["timeEnd"] = activeTime
            releaseData["city"] = findViewById<TextView>(R.id.tv_address).text.toString().trim()
            releaseData["likeObject"] = likeObject
            releaseData["backgroundUrl"] = backgroundUrl
            releaseData["longitude"] = UserDataUtils.getLongitude()
            releaseData["latitude"] = UserDataUtils.getLatitude()
            mPresenter?.releaseActive(releaseData)
        }
    }

    override fun onReleaseSuccess(msg: String) {
        // Reports success to the launching screen before closing.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * 上传文件
     */
    private fun uploadFile(data: TokenEntity) {
        // One bearer header built from the token is reused for every image upload.
        val head = "Bearer ${data.access_token}"
        val requestJson = JSONObject()
        requestJson["userId"] = UserDataUtils.getUserBean().userId
        imageList.forEach {
            // Each image path becomes a "file" multipart part carrying the user id JSON.
            val request = UploadRequest(
                "file", it,
                "multipart/form-data", requestJson.toJSONString()
            )
            val part = EntityUtils.toFileBody(request.json, request.fileParam, request.path, request.type)
            // One request per image, all started in this loop without waiting for earlier ones to
            // return.
            mPresenter?.upLoadActiveImage(head, part)

        }
    }
}
