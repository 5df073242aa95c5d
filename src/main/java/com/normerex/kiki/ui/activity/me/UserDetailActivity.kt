/*
 * Shows the signed-in user's stored profile and lets each field be changed one at a time, sending
 * the whole profile to the presenter on every change. Text fields open EditUserInfoActivity and
 * come back through onActivityResult, while birthday, city, income, height and weight come from
 * PickerPresenter callbacks. The avatar goes through a gallery pick, a token request, a file
 * upload and then a profile update with the returned path. Every route ends in updateUserInfo,
 * which records the changed field in INDEX_UPDATE so that onUpdateSuccess knows which single value
 * to copy from the reply into the stored user bean before saving it and redrawing the views.
 */
package com.normerex.kiki.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.interfaces.CityPickerCallback
import com.normerex.kiki.interfaces.DatePickerCallback
import com.normerex.kiki.interfaces.OnTimeSelectCallback
import com.normerex.kiki.mvp.contract.UserDetailContract
import com.normerex.kiki.mvp.presenter.PickerPresenter
import com.normerex.kiki.mvp.presenter.UserDetailPresenter
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.utils.PermissionUtils
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.CircleImageView
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.EntityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

class UserDetailActivity : KiKiBaseMvpActivity<UserDetailContract.View, UserDetailContract.Presenter>(),
        UserDetailContract.View, View.OnClickListener {
    /**
     * Request codes for EditUserInfoActivity and tags for which profile field an update changes;
     * values 10 to 15 are not used, and a code equal to PictureConfig.CHOOSE_REQUEST would be
     * caught by an earlier branch in onActivityResult.
     */
    private val INDEX_NICK_NAME = 1

    private val INDEX_EDIT_JOB = 2

    private val INDEX_EDIT_WECHAT = 3

    private val INDEX_EDIT_QQ = 4

    private val INDEX_EDIT_DESC = 5

    private val INDEX_USER_ICON = 6

    private val INDEX_USER_BIRTHDAY = 7

    private val INDEX_CITY = 8

    private val INDEX_INCOME = 9

    private val INDEX_USER_HEIGHT = 16

    private val INDEX_USER_WEIGHT = 17

    /**
     * Field of the update in flight, set by updateUserInfo and read by onUpdateSuccess; at 0 no
     * branch there matches, so the bean is saved unchanged.
     */
    private var INDEX_UPDATE = 0

    /**
     * Built in start(); until then it is null, and each picker row does nothing because every call
     * goes through ?.
     */
    private var picker: PickerPresenter? = null

    /**
     * Compressed path of the chosen image, set in onActivityResult before the token request and
     * read later by uploadFile, which requires it to be non-null.
     */
    private var iconPath: String? = null


    override fun attachLayoutRes(): Int {
        return R.layout.activity_user_detail
    }

    override fun getCreatePresenter(): UserDetailContract.Presenter {
        return UserDetailPresenter()
    }

    /**
     * Fills the views before wiring clicks; setUserData runs again after every successful update.
     */
    override fun initView() {
        super.initView()
        setUserData()
        initListener()
    }


    /**
     * Reads the bean fresh from UserDataUtils on each call, so calling it after setUserBean shows
     * the saved values; when there is no stored bean, no view is changed.
     */
    private fun setUserData() {
        val userBean = UserDataUtils.getUserBean()
        userBean?.apply {
            // The stored portrait is a path that gets a fixed base prefixed before Glide loads it.
            Glide.with(this@UserDetailActivity).load("http://upload-bucket.example/" + userBean.portrait)
                    .into(findViewById<CircleImageView>(R.id.civ_icon))

            findViewById<TextView>(R.id.tv_nickname).text = nickName
            findViewById<TextView>(R.id.tv_id).text = userId
            findViewById<TextView>(R.id.tv_birthday).text = birthDate
            findViewById<TextView>(R.id.tv_city).text = address
            findViewById<TextView>(R.id.tv_wechat).text = wechatId
            findViewById<TextView>(R.id.tv_qq).text = qqId
            findViewById<TextView>(R.id.tv_job).text = occupation
            findViewById<TextView>(R.id.tv_income).text = income
            // Height and weight are stored as numbers and get their unit only for display, e.g.
            // 175 shows as 175CM.
            findViewById<TextView>(R.id.tv_height).text = "${height}CM"
            findViewById<TextView>(R.id.tv_weight).text = "${weight}KG"
            findViewById<TextView>(R.id.tv_desc).text = sign
            // A gender of 1 shows the women string; any other value shows the man string.
            findViewById<TextView>(R.id.tv_sex).text = if (gender == 1) {
                getString(R.string.sex_women)
            } else {
                getString(R.string.sex_man)
            }
        }
    }

    override fun start() {
        picker = PickerPresenter()
    }

    /**
     * The back button and save both return RESULT_OK and close through AppManager; all the rows
     * share onClick and are told apart by view id.
     */
    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            setResult(Activity.RESULT_OK)
            AppManager.getAppManager().finishActivity()
        }
        findViewById<Button>(R.id.btn_save).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_select_icon).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_name).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_job).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_desc).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_birthday).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_city).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_income).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_height).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_weight).setOnClickListener(this)
    }

    /**
     * Dispatches on view id; a null view or an unlisted id matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_save -> {
                setResult(Activity.RESULT_OK)
                AppManager.getAppManager().finishActivity()
            }
            // The image picker opens only after the camera permission check reports onFinish; a
            // denial does nothing.
            R.id.rl_select_icon -> PermissionUtils.checkCameraPermission(this, object :
                    PermissionUtils.PermissionListener {
                override fun onFinish() {
                    selectImg()
                }

                override fun onDenied() {

                }
            })

            // Text fields open EditUserInfoActivity with a title and the field's index, used both
            // as an extra and as the request code, so onActivityResult can route the returned
            // "update" extra back to the same field.
            R.id.ll_name -> {
                val intent = Intent()
                intent.putExtra("title", getString(R.string.nick_name))
                intent.putExtra("request_code", INDEX_NICK_NAME)
                next(EditUserInfoActivity::class.java, intent, INDEX_NICK_NAME)
            }
            R.id.ll_wechat -> {
                val intent = Intent()
                intent.putExtra("title", getString(R.string.weChat))
                intent.putExtra("request_code", INDEX_EDIT_WECHAT)
                next(EditUserInfoActivity::class.java, intent, INDEX_EDIT_WECHAT)
            }
            R.id.ll_qq -> {
                val intent = Intent()
                intent.putExtra("title", getString(R.string.qq))
                intent.putExtra("request_code", INDEX_EDIT_QQ)
                next(EditUserInfoActivity::class.java, intent, INDEX_EDIT_QQ)
            }
            R.id.ll_job -> {
                val intent = Intent()
                intent.putExtra("title", getString(R.string.job))
                intent.putExtra("request_code", INDEX_EDIT_JOB)
                next(EditUserInfoActivity::class.java, intent, INDEX_EDIT_JOB)
            }
            R.id.ll_desc -> {
                val intent = Intent()
                intent.putExtra("title", getString(R.string.desc))
                next(EditUserInfoActivity::class.java, intent, INDEX_EDIT_DESC)
            }
            // The chosen date string is sent directly as birthDate, without going through
            // onActivityResult.
            R.id.ll_birthday -> {
                picker?.initTimePicker(object : DatePickerCallback {
                    override fun dateSuccess(time: String) {
                        updateUserInfo(time, INDEX_USER_BIRTHDAY)
                    }

                    override fun dateError() {

                    }

                }, this, "", "", false)
            }
            R.id.ll_city -> {
                picker?.cityPickerView(object : CityPickerCallback {
                    override fun citySuccess(city: String) {
                        updateUserInfo(city, INDEX_CITY)
                    }

                    override fun cityError() {

                    }

                }, this, "", false)
            }
            // The chosen band label is sent unchanged as the income value.
            R.id.ll_income -> {
                val incomes = arrayListOf("8K-10K", "10K-15K", "15K-20K", "20K-30K", "30K-50K", "50K+")
                picker?.onePickerView(this, incomes, "", object : OnTimeSelectCallback {
                    override fun onTime(time: String) {
                        updateUserInfo(time, INDEX_INCOME)
                    }
                })
            }
            R.id.ll_height -> {
                // Only the array's size matters here: its 70 entries produce labels from 150 CM to
                // 219 CM.
                val heights = arrayOfNulls<String>(70)
                val heightList = mutableListOf<String>()
                for (index in heights.indices) {
                    heightList.add("${index + 150} CM")
                }
                picker?.onePickerView(this, heightList, "", object : OnTimeSelectCallback {
                    override fun onTime(time: String) {
                        // Every label starts with a three-digit number, so the first three
                        // characters are the height, e.g. 175 CM gives 175, which updateUserInfo
                        // then parses as an Int.
                        updateUserInfo(time.substring(0, 3), INDEX_USER_HEIGHT)
                    }
                })
            }
            R.id.ll_weight -> {
                // The 70 entries produce labels from 40KG to 109KG, so the number has two or three
                // digits.
                val weights = arrayOfNulls<String>(70)
                val weightList = mutableListOf<String>()
                for (index in weights.indices) {
                    weightList.add("${index + 40}KG")
                }
                picker?.onePickerView(this, weightList, "", object : OnTimeSelectCallback {
                    override fun onTime(time: String) {
                        // Removing the unit leaves a number of either length, e.g. 95KG gives 95
                        // and 105KG gives 105.
                        updateUserInfo(time.replace("KG", ""), INDEX_USER_WEIGHT)
                    }
                })
            }

        }
    }

    /**
     * Opens the gallery for exactly one image, cropped square with a circular dim layer and
     * compressed; the result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    fun selectImg() {

        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(PictureConfig.SINGLE)//单选 or 多选
                .maxSelectNum(1)
                .minSelectNum(1)//最小选择数量
                .compress(true)//是否压缩
                .imageSpanCount(3)//每行显示个数
                .enableCrop(true)//是否裁剪
                .circleDimmedLayer(true)
                .freeStyleCropEnabled(false)//自由调整裁剪框
                .showCropGrid(false)
                .showCropFrame(false)
                .rotateEnabled(false)//是否可旋转图片
                .scaleEnabled(true)//裁剪是否可放大缩小图片
                .isDragFrame(false)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Acts only on RESULT_OK with non-null data, so cancelled or empty results are ignored; each
     * field code sends the "update" extra on as that field's new value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == INDEX_NICK_NAME) {
                val update = data.getStringExtra("update")
                updateUserInfo(update, INDEX_NICK_NAME)
            } else if (requestCode == INDEX_USER_ICON) {
                val update = data.getStringExtra("update")
                updateUserInfo(update, INDEX_USER_ICON)
            } else if (requestCode == INDEX_USER_BIRTHDAY) {
                val update = data.getStringExtra("update")
                updateUserInfo(update, INDEX_USER_BIRTHDAY)
            } else if (requestCode == INDEX_CITY) {
                val update = data.getStringExtra("update")
                updateUserInfo(update, INDEX_CITY)
            } else if (requestCode == INDEX_EDIT_WECHAT) {
                val update = data.getStringExtra("update")
                updateUserInfo(update, INDEX_EDIT_WECHAT)
            } else if (requestCode == INDEX_EDIT_QQ) {
                val update = data.getStringExtra("update")
                updateUserInfo(update, INDEX_EDIT_QQ)
            } else if (requestCode == INDEX_EDIT_JOB) {
                val update = data.getStringExtra("update")
                updateUserInfo(update, INDEX_EDIT_JOB)
            } else if (requestCode == INDEX_INCOME) {
                val update = data.getStringExtra("update")
                updateUserInfo(update, INDEX_INCOME)
            } else if (requestCode == INDEX_USER_HEIGHT) {
                val update = data.getStringExtra("update")
                updateUserInfo(update, INDEX_USER_HEIGHT)
            } else if (requestCode == INDEX_USER_WEIGHT) {
                val update = data.getStringExtra("update")
                updateUserInfo(update, INDEX_USER_WEIGHT)
            } else if (requestCode == INDEX_EDIT_DESC) {
                val update = data.getStringExtra("update")
                updateUserInfo(update, INDEX_EDIT_DESC)
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Only the first selected item is used, which matches maxSelectNum(1); the upload
                // needs a token first, so this branch only requests one and getTokenSuccess
                // carries on.
                val localMedia = PictureSelector.obtainMultipleResult(data)[0] as LocalMedia
                iconPath = localMedia.compressPath
                val param = JSONObject()
                param["userId"] = UserDataUtils.getUserBean().userId
                mPresenter?.getToken(param)
            }
        }
    }


    /**
     * Builds the full profile on every change: the field named by index takes update, and every
     * other key takes the stored bean's current value, so a single edit resends all fields. qqId,
     * height and weight are parsed to Int when they are the replaced field. For example, index 16
     * with 175 sends height as the Int 175, while nickName and the rest repeat the stored values.
     */
    private fun updateUserInfo(update: String, index: Int) {
        // Recorded before the request so onUpdateSuccess knows which reply field to copy.
        INDEX_UPDATE = index
        val param = JSONObject()
        param["nickName"] = if (index == INDEX_NICK_NAME) update else UserDataUtils.getUserBean().nickName
        param["portrait"] = if (index == INDEX_USER_ICON) update else UserDataUtils.getUserBean().portrait
        param["birthDate"] = if (index == INDEX_USER_BIRTHDAY) update else UserDataUtils.getUserBean().birthDate
        param["address"] = if (index == INDEX_CITY) update else UserDataUtils.getUserBean().address
        param["wechatId"] = if (index == INDEX_EDIT_WECHAT) update else UserDataUtils.getUserBean().wechatId
        param["qqId"] = if (index == INDEX_EDIT_QQ) update.toInt() else UserDataUtils.getUserBean().qqId
        param["occupation"] = if (index == INDEX_EDIT_JOB) update else UserDataUtils.getUserBean().occupation
        param["income"] = if (index == INDEX_INCOME) update else UserDataUtils.getUserBean().income
        param["height"] = if (index == INDEX_USER_HEIGHT) update.toInt() else UserDataUtils.getUserBean().height
        param["weight"] = if (index == INDEX_USER_WEIGHT) update.toInt() else UserDataUtils.getUserBean().weight
        param["sign"] = if (index == INDEX_EDIT_DESC) update else UserDataUtils.getUserBean().sign
        // These keys have no editor on this screen and always repeat the stored values.
        param["homeTown"] = UserDataUtils.getUserBean().homeTown
        param["love"] = UserDataUtils.getUserBean().love
        param["industry"] = UserDataUtils.getUserBean().industry
        param["likeAppearance"] = UserDataUtils.getUserBean().likeAppearance
        param["likeCharacter"] = UserDataUtils.getUserBean().likeCharacter
        param["likeAge"] = UserDataUtils.getUserBean().likeAge
        param["likeHeight"] = UserDataUtils.getUserBean().likeHeight
        param["likeWeight"] = UserDataUtils.getUserBean().likeWeight
        param["likeIncome"] = UserDataUtils.getUserBean().likeIncome
        param["socialState"] = UserDataUtils.getUserBean().socialState
        param["userId"] = UserDataUtils.getUserBean().userId
        param["authentication"] = UserDataUtils.getUserBean().authentication

        mPresenter?.updateUserInfo(param)
    }

    /**
     * Copies only the field recorded in INDEX_UPDATE from the reply into the bean, reading height
     * and weight as ints. It then persists the bean as a JSON string and redraws the views, so the
     * next updateUserInfo call builds on the saved values.
     */
    override fun onUpdateSuccess(jsonObject: JSONObject) {
        val userBean = UserDataUtils.getUserBean()
        when (INDEX_UPDATE) {
            INDEX_NICK_NAME -> {
                userBean.nickName = jsonObject.getString("nickName")
            }
            INDEX_USER_ICON -> {
                userBean.portrait = jsonObject.getString("portrait")
            }
            INDEX_CITY -> {
                userBean.address = jsonObject.getString("address")
            }
            INDEX_USER_BIRTHDAY -> {
                userBean.birthDate = jsonObject.getString("birthDate")
            }
            INDEX_EDIT_WECHAT -> {
                userBean.wechatId = jsonObject.getString("wechatId")
            }
            INDEX_EDIT_QQ -> {
                userBean.qqId = jsonObject.getString("qqId")
            }
            INDEX_EDIT_JOB -> {
                userBean.occupation = jsonObject.getString("occupation")
            }
            INDEX_INCOME -> {
                userBean.income = jsonObject.getString("income")
            }
            INDEX_USER_HEIGHT -> {
                userBean.height = jsonObject.getIntValue("height")
            }
            INDEX_USER_WEIGHT -> {
                userBean.weight = jsonObject.getIntValue("weight")
            }
            INDEX_EDIT_DESC -> {
                userBean.sign = jsonObject.getString("sign")
            }
        }
        UserDataUtils.setUserBean(JSON.toJSONString(userBean))
        setUserData()
    }

    /**
     * Last step of the avatar route: the server's filePath becomes the new portrait through an
     * ordinary profile update.
     */
    override fun upLoadFileSuccess(jsonObject: JSONObject) {
        val filePath = jsonObject.getString("filePath")
        updateUserInfo(filePath, INDEX_USER_ICON)
    }

    /**
     * Second step of the avatar route; the token is used only for the upload that follows.
     */
    override fun getTokenSuccess(entity: TokenEntity) {
        uploadFile(entity)
    }

    override fun onFailed(message: String) {
        showToast(message)
    }


    /**
     * Sends the image at iconPath as a multipart file part named file, with the user id as JSON
     * alongside, and passes the access token to the presenter prefixed with Bearer.
     */
    private fun uploadFile(entity: TokenEntity) {
        val token = "Bearer " + entity.access_token
        val params = JSONObject()
        params["userId"] = UserDataUtils.getUserBean().userId
        val file = UploadRequest("file", iconPath!!, "multipart/form-data", params.toJSONString())
        mPresenter?.upLoadImage(token, EntityUtils.toFileBody(file.json, file.fileParam, file.path, file.type))
    }


}
