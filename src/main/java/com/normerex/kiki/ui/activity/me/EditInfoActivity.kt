/*
 * Lets the signed-in user edit their profile: it fills the views from the stored user record,
 * collects edits through pickers, child editor screens and image selection, and sends one update
 * request on save. Child screens and the image selector report back through onActivityResult,
 * keyed by the EDIT_* request codes or the selector's own code. Image uploads take two presenter
 * steps, a token request and then one upload per selected file. imageType, set before the selector
 * opens, decides whether an uploaded path becomes the portrait or a saved album photo. Edited
 * values sit in member fields where an empty string or zero means "not edited", and isChange and
 * onSaveInfo both fall back to the stored record for those.
 */
package com.normerex.kiki.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.awen.photo.photopick.controller.PhotoPagerConfig
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserLabelEntity
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.interfaces.CityPickerCallback
import com.normerex.kiki.interfaces.OnTimeSelectCallback
import com.normerex.kiki.mvp.contract.EditInfoContract
import com.normerex.kiki.mvp.presenter.EditInfoPresenter
import com.normerex.kiki.mvp.presenter.PickerPresenter
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.request.UserPhotoList
import com.normerex.kiki.ui.adapter.LabelAdapter
import com.normerex.kiki.ui.adapter.MyPhotoAdapter
import com.normerex.kiki.utils.DensityUtil
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.FlowLayoutManager
import com.normerex.kiki.view.SpaceItemDecoration
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.EntityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.othershe.nicedialog.NiceDialog

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_edit_info.*

class EditInfoActivity : KiKiBaseMvpActivity<EditInfoContract.View, EditInfoContract.Presenter>(),
    EditInfoContract.View,
    View.OnClickListener,
    MyPhotoAdapter.FooterRecyclerItemListener {
    // Request codes for startActivityForResult; they must stay distinct from each other and from
    // PictureConfig.CHOOSE_REQUEST, because onActivityResult picks its branch by matching
    // requestCode against them in turn.
    private val EDIT_LABEL = 3
    private val EDIT_SIGN = 2
    private val EDIT_BASIC_INFO = 1
    private val EDIT_PHOTO = 4
    private val EDIT_PORTRAIT = 5
    // The adapters are created only in initView and only when a stored user exists, so every later
    // use goes through ?. and does nothing otherwise.
    private var labelAdapter: LabelAdapter? = null
    // Handed to LabelAdapter at creation; checkedProgress counts the label section as filled only
    // when this list is non-empty.
    private var labels: java.util.ArrayList<String> = arrayListOf()
    private var photoAdapter: MyPhotoAdapter? = null
    // Handed to MyPhotoAdapter at creation; its size picks the 12 or 13 starting total in
    // checkedProgress, and onItemClick reads its urls for the image viewer.
    private var photoList: java.util.ArrayList<UserPhotoEntity> = arrayListOf()
    // Empty until BasicInfoActivity returns a result; isChange treats empty as unchanged and
    // onSaveInfo swaps in the stored birth date.
    private var birthday: String = ""
    // 0 means no value picked yet; the height picker sets it to the parsed number, for example
    // "172 cm" becomes 172.
    internal var height = 0
    internal var weight = 0
    // Set only by a successful portrait upload (imageType 1); empty means keep the stored
    // portrait.
    private var portrait: String = ""
    private var nickname: String = ""
    internal var job: String = ""
    // Holds the picked picker text as shown, not an index, and is sent as-is in onSaveInfo.
    internal var income: String = ""
    internal var address: String = ""
    private var sign: String = ""
    // qqId, wxId and sign are filled only inside onSaveInfo, from the edit fields or from the
    // stored user when those fields are blank.
    private var wxId: String = ""
    private var qqId: String = ""
    // With no body the system back key does nothing here, so the only way out is the title back
    // action, which checks isChange and asks before discarding edits.
    override fun onBackPressed() {

    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_edit_info
    }

    override fun getCreatePresenter(): EditInfoContract.Presenter {
        return EditInfoPresenter()
    }

    // The title bar's text action saves, and its back action shows the save prompt only when
    // isChange finds an edit; otherwise it just finishes.
    override fun initView() {
        super.initView()
        setTitleAndTxtBack(
            getString(R.string.title_edit_info),
            getString(R.string.save),
            { onSaveInfo() },
            {
                if (isChange())
                    showEditHint()
                else
                    finish()
            })
        initListener()
        // Everything below, including adapter setup, runs only when a stored user exists; without
        // one the lists stay unbound.
        val userBean = UserDataUtils.getUserBean()
        if (userBean != null) {
            Glide.with(this).load("http://uploads.example/" + userBean.portrait).into(civ_icon)
            if (userBean.qqId.isNotEmpty())
                et_qq_id.setText(userBean.qqId)
            if (userBean.wechatId.isNotEmpty())
                et_wx_id.setText(userBean.wechatId)
            // An empty age is replaced by "18" and written back to storage before the summary line
            // is built, so later reads of the stored age see "18".
            if (TextUtils.isEmpty(userBean.age)) {
                userBean.age = "18"
                UserDataUtils.setUserBean(JSON.toJSONString(userBean))
            }
            setBasicInfo(userBean.nickName, userBean.age, userBean.gender)
            if (userBean.sign.isNotEmpty())
                tv_sign.text = userBean.sign
            if (userBean.occupation.isNotEmpty())
                tv_job.text = userBean.occupation
            if (userBean.income.isNotEmpty())
                tv_income.text = userBean.income
            if (userBean.height != 0)
                tv_height.text = userBean.height.toString() + " cm"
            if (userBean.weight != 0)
                tv_weight.text = userBean.weight.toString() + " kg"
            if (userBean.address.isNotEmpty())
                tv_city.text = userBean.address
            // The photo-lock entry is shown only for gender 1.
            if (userBean.gender == 1)
                tv_set_unlock.visibility = View.VISIBLE
            // Run here so the percentage shows right away from the prefilled fields; photos and
            // labels arrive later and call it again.
            checkedProgress()
            recyclerview_label.addItemDecoration(
                SpaceItemDecoration(
                    DensityUtil.dip2px(8F),
                    DensityUtil.dip2px(8F)
                )
            )
            recyclerview_label.layoutManager = FlowLayoutManager()
            labelAdapter = LabelAdapter(labels)
            // Passed false, the label adapter shows read-only chips; taps on the list are sent to
            // ll_label by the touch listener in initListener.
            labelAdapter?.select(false)
            recyclerview_label.adapter = labelAdapter
            recyclerview_photo.layoutManager = GridLayoutManager(this, 3)
            photoAdapter = MyPhotoAdapter(this, photoList)
            val footerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_my_photo_footer, null)
            val params = footerView.findViewById<View>(R.id.footer).layoutParams
            // The footer is a square one third of the screen width minus 32 dp; if 32 dp is 96 px
            // on a 1080 px screen, each side is (1080 - 96) / 3 = 328 px.
            params.width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(32F)) / 3
            params.height = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(32F)) / 3
            photoAdapter?.addFooterView(footerView)
            recyclerview_photo.adapter = photoAdapter
            // Item taps arrive in onItemClick and footer taps in onFooterClick.
            photoAdapter?.setOnItemClick(this)
        }
    }

    private fun initListener() {
        ll_select_job.setOnClickListener(this)
        ll_select_income.setOnClickListener(this)
        ll_select_height.setOnClickListener(this)
        ll_select_weight.setOnClickListener(this)
        ll_select_city.setOnClickListener(this)
        ll_sign.setOnClickListener(this)
        ll_label.setOnClickListener(this)
        ll_basic_info.setOnClickListener(this)
        rl_select_icon.setOnClickListener(this)
        ll_me_photo.setOnClickListener(this)
        tv_set_unlock.setOnClickListener(this)
        // On finger-up inside the label list the ll_label row is clicked, opening the label
        // editor; returning false lets the list still handle the event itself.
        recyclerview_label.setOnTouchListener { _, event ->
            if (event != null) {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        ll_label.performClick()
                    }
                }
            }
            false
        }
    }

    // The picker presenter is created here, so picker clicks before start reach a null picker and
    // do nothing.
    override fun start() {
        picker = PickerPresenter()
        queryMyPhoto()
        if (UserDataUtils.getUserBean().gender == 1)
            // Label type 1 is requested for gender 1 and type 2 for every other gender;
            // onActivityResult repeats the same choice after the label editor returns.
            queryMyLabel(1)
        else
            queryMyLabel(2)
    }

    private var picker: PickerPresenter? = null

    // Joins the non-empty parts with " , ", always ending with the gender word: gender 0 gives the
    // male string and any other value the female one. For example "Ann", "18", gender 1 gives "Ann
    // , 18 , " plus the female string.
    private fun setBasicInfo(nickname: String, age: String, gender: Int) {
        val buffer = StringBuffer()
        val infos = arrayListOf<String>()
        if (nickname.isNotEmpty())
            infos.add(nickname)
        if (age.isNotEmpty())
            infos.add(age)
        if (gender == 0)
            infos.add(getString(R.string.male))
        else infos.add(getString(R.string.female))
        for (index in infos.indices) {
            // The separator goes after every part except the last, so there is no trailing " , ".
            if (index == infos.size - 1)
                buffer.append(infos[index])
            else {
                buffer.append(infos[index])
                buffer.append(" , ")
            }
        }
        tv_basic_info.text = buffer.toString()
    }

    // Results arrive in queryPhotoListSuccess, which appends to the adapter; callers that reload
    // must clear photoList first, as the EDIT_PHOTO branch does.
    private fun queryMyPhoto() {
        val photoList = UserPhotoList(UserDataUtils.getUserBean().userId)
        mPresenter?.queryMyPhoto(photoList)
    }

    private fun queryMyLabel(type: Int) {
        val params = JSONObject()
        params["userId"] = UserDataUtils.getUserBean().userId
        params["type"] = type
        mPresenter?.queryUserLabel(params)
    }

    // Each row either opens a child screen for a result or opens a picker whose callback writes
    // both the view and the matching member field.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_basic_info -> {
                next(BasicInfoActivity::class.java, EDIT_BASIC_INFO)
            }
            R.id.ll_sign -> {
                // The current signature is passed as the "sign" extra only when there is one, so
                // the editor starts blank otherwise.
                if (!TextUtils.isEmpty(tv_sign.text.toString())) {
                    val intent = Intent()
                    intent.putExtra(
                        "sign",
                        tv_sign.text.toString()
                    )
                    next(EditSignActivity::class.java, intent, EDIT_SIGN)
                } else {
                    next(EditSignActivity::class.java, EDIT_SIGN)
                }
            }
            R.id.rl_select_icon -> {
                // imageType must be set before the selector opens, because upLoadFileSuccess reads
                // it later to route the uploaded path.
                imageType = 1
                mPresenter?.selectPortrait(this, EDIT_PORTRAIT)
            }
            R.id.ll_label -> {
                next(EditLabelActivity::class.java, EDIT_LABEL)
            }
            R.id.ll_me_photo -> {
                next(MePhotoActivity::class.java, EDIT_PHOTO)
            }
            R.id.ll_select_job -> {
                // Eleven fixed job labels with no start index; the chosen label is stored verbatim
                // in job.
                picker?.onePickerView(
                    this,
                    arrayListOf(
                        "互联网",
                        "金融",
                        "娱乐",
                        "自由职业",
                        "学生",
                        "公关",
                        "教师",
                        "网红",
                        "护士",
                        "模特",
                        "空乘"
                    ),
                    getString(R.string.job),
                    object : OnTimeSelectCallback {
                        override fun onTime(time: String) {
                            tv_job.text = time
                            job = time
                        }
                    }
                )
            }
            R.id.ll_select_income -> {
                // Seven fixed income ranges, opening at index 0.
                picker?.onePickerView(
                    this,
                    arrayListOf(
                        "5万以下",
                        "5～10万",
                        "10～20万",
                        "20～30万",
                        "30～50万",
                        "50～100万",
                        "100万以上"
                    ),
                    getString(R.string.year_income),
                    0,
                    object :
                        OnTimeSelectCallback {
                        override fun onTime(time: String) {
                            tv_income.text = time
                            income = time
                        }
                    }
                )
            }
            R.id.ll_select_height -> {
                // The array only fixes a count of 70, giving entries "150 cm" through "219 cm".
                val strings = arrayOfNulls<String>(70)
                val data = arrayListOf<String>()
                for (index in strings.indices) {
                    data.add((150 + index).toString() + " cm")
                }
                // The start index is 15 (165 cm) for gender 1 and 20 (170 cm) otherwise.
                val index = if (UserDataUtils.getUserBean().gender == 1) 15
                else
                    20
                picker?.onePickerView(
                    this, data,
                    getString(R.string.title_height), index, object :
                        OnTimeSelectCallback {
                        override fun onTime(time: String) {
                            tv_height.text = time
                            // Removes the " cm" suffix added above and parses the rest back to an
                            // int.
                            height = time.replace(" cm", "").toInt()
                        }
                    }
                )
            }
            R.id.ll_select_weight -> {
                // 70 entries from "40 kg" through "109 kg".
                val strings = arrayOfNulls<String>(70)
                val data = arrayListOf<String>()
                for (index in strings.indices) {
                    data.add((40 + index).toString() + " kg")
                }
                // The start index is 10 (50 kg) for gender 1 and 25 (65 kg) otherwise.
                val index = if (UserDataUtils.getUserBean().gender == 1) 10
                else
                    25
                picker?.onePickerView(
                    this,
                    data,
                    getString(R.string.title_weight),
                    index,
                    object : OnTimeSelectCallback {
                        override fun onTime(time: String) {
                            tv_weight.text = time
                            weight = time.replace(" kg", "").toInt()
                        }
                    }
                )
            }
            R.id.ll_select_city -> {
                picker?.cityPickerView(object :
                    CityPickerCallback {
                    override fun citySuccess(city: String) {
                        tv_city.text = city
                        address = city
                    }

                    // A failed city pick leaves the current city unchanged.
                    override fun cityError() {

                    }
                }, this, getString(R.string.edit_city), false)
            }
            R.id.tv_set_unlock -> {
                // Users whose anchorAuthen is anything but 3 see the host hint dialog; only value
                // 3 opens PhotoLockActivity.
                if (UserDataUtils.getUserBean().anchorAuthen != 3)
                    showTheHostDialog()
                else
                    next(PhotoLockActivity::class.java)
            }
        }
    }

    // Builds the viewer list only from photos with a non-empty url, each prefixed with the upload
    // host, and returns early when there are none.
    override fun onItemClick(view: View?) {
        val datas = arrayListOf<String>()
        if (photoList.isNotEmpty()) {
            for (item in photoList) {
                if (!TextUtils.isEmpty(item.url)) {
                    datas.add("http://uploads.example/" + item.url)
                }
            }
        }
        if (datas.size == 0)
            return
        // The viewer opens at the tapped adapter position, so that position must line up with the
        // filtered url list. Position 5 opens the album editor instead.
        val position = recyclerview_photo.getChildAdapterPosition(view!!)
        if (position == 5)
            next(MePhotoActivity::class.java, EDIT_PHOTO)
        else
            PhotoPagerConfig.Builder(this)
                .setBigImageUrls(datas)
                .setPosition(position)
                .setOpenDownAnimate(false)
                .build()
    }

    override fun onItemRemoveClick(removed: Boolean) {

    }

    // imageType 2 routes the uploaded file to savePhoto rather than to the portrait.
    override fun onFooterClick(view: View?) {
        imageType = 2
        mPresenter?.selectPhoto(this)
    }

    // Returns true when any edit differs from the stored user. Portrait, nickname and birthday
    // count only when non-empty, and height and weight only when non-zero. The QQ, WeChat,
    // signature, job, income and city views are compared directly, so they must have been
    // prefilled from the same stored values for an untouched screen to return false.
    private fun isChange(): Boolean {
        val user = UserDataUtils.getUserBean()
        return !((portrait.isEmpty() || user.portrait == portrait)
                && (nickname.isEmpty() || "" + nickname == user.nickName)
                && (birthday.isEmpty() || "" + birthday == user.birthDate)
                && "" + et_qq_id.text.toString() == user.qqId
                && "" + et_wx_id.text.toString() == user.wechatId
                && "" + tv_sign.text.toString() == user.sign
                && ("" + tv_job.text.toString() == user.occupation)
                && ("" + tv_income.text.toString() == user.income)
                && (height == 0 || height == user.height)
                && (weight == 0 || weight == user.weight)
                && ("" + tv_city.text.toString() == user.address))
    }

    // Fills each unedited value from the stored user, then sends the full profile. Fields this
    // screen cannot edit, such as homeTown and the like* preferences, are copied unchanged from
    // the stored user.
    private fun onSaveInfo() {
        val params = JSONObject()
        val user = UserDataUtils.getUserBean()
        if (TextUtils.isEmpty(portrait))
            portrait = user.portrait
        if (TextUtils.isEmpty(birthday))
            birthday = user.birthDate
        if (TextUtils.isEmpty(nickname))
            nickname = user.nickName
        // Trimmed text is used when present; blank text falls back to the stored id rather than
        // clearing it.
        qqId = if (TextUtils.isEmpty(et_qq_id.text.toString().trim()))
            user.qqId
        else
            et_qq_id.text.toString().trim()
        wxId = if (TextUtils.isEmpty(et_wx_id.text.toString().trim()))
            user.wechatId
        else
            et_wx_id.text.toString().trim()
        sign = if (TextUtils.isEmpty(tv_sign.text.toString().trim()))
            user.sign
        else
            tv_sign.text.toString().trim()
        if (TextUtils.isEmpty(job))
            job = user.occupation
        if (TextUtils.isEmpty(income))
            income = user.income
        if (TextUtils.isEmpty(address))
            address = user.address
        if (height == 0)
            height = user.height
        if (weight == 0)
            weight = user.weight
        // After the fallbacks above, the member fields hold the values actually sent, so isChange
        // compares against these if the save fails.
        params["portrait"] = portrait
        params["nickName"] = nickname
        params["birthDate"] = birthday
        params["address"] = address
        params["income"] = income
        params["occupation"] = job
        params["wechatId"] = wxId
        params["qqId"] = qqId
        params["sign"] = sign
        params["height"] = height
        params["weight"] = weight
        params["homeTown"] = user.homeTown
        params["love"] = user.love
        params["industry"] = user.industry
        params["likeAppearance"] = user.likeAppearance
        params["likeCharacter"] = user.likeCharacter
        params["likeAge"] = user.likeAge
        params["likeHeight"] = user.likeHeight
        params["likeWeight"] = user.likeWeight
        params["likeIncome"] = user.likeIncome
        params["socialState"] = user.socialState
        params["userId"] = user.userId
        params["authentication"] = user.authentication
        mPresenter?.updateUserInfo(params)
    }

    // Set by the two image branches of onActivityResult and read in uploadFile once the token
    // arrives, so a token must always follow a selection.
    private var picList: List<LocalMedia>? = null
    // 1 after portrait selection, 2 after album-photo selection, 0 before either;
    // upLoadFileSuccess ignores uploads for any other value.
    private var imageType = 0
    // Only RESULT_OK results are handled; cancelled child screens leave every field as it was.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EDIT_SIGN) {
                tv_sign.text = data?.getStringExtra("sign")
                checkedProgress()
            } else if (requestCode == EDIT_LABEL) {
                // After the label editor returns, labels are fetched again with the same
                // gender-based type as in start.
                if (UserDataUtils.getUserBean().gender == 1)
                    queryMyLabel(1)
                else
                    queryMyLabel(2)
            } else if (requestCode == EDIT_BASIC_INFO) {
                // The summary line is rebuilt with the new nickname but the stored age and gender.
                data?.getStringExtra("nickname")?.let {
                    val age = UserDataUtils.getUserBean().age
                    setBasicInfo(it, age, UserDataUtils.getUserBean().gender)
                }
                birthday = data?.getStringExtra("birthday").toString()
                nickname = data?.getStringExtra("nickname").toString()
                checkedProgress()
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                picList = PictureSelector.obtainMultipleResult(data)
                if (picList == null)
                    return
                val params = JSONObject()
                params["userId"] = UserDataUtils.getUserBean().userId
                mPresenter?.getToken(params)
                checkedProgress()
            } else if (requestCode == EDIT_PHOTO) {
                // Clearing first keeps queryPhotoListSuccess, which appends, from doubling the
                // list.
                photoList.clear()
                queryMyPhoto()
            } else if (requestCode == EDIT_PORTRAIT) {
                // Portrait selection follows the same token-then-upload path; imageType 1 decides
                // where the result goes.
                picList = PictureSelector.obtainMultipleResult(data)
                if (picList == null)
                    return
                val params = JSONObject()
                params["userId"] = UserDataUtils.getUserBean().userId
                mPresenter?.getToken(params)
            }
        }
    }

    // Sends one upload request per selected item, each using its compressed file path and a JSON
    // body holding the userId, with the token as a Bearer header.
    private fun uploadFile(entity: TokenEntity) {
        val auth = "Bearer " + entity.access_token
        val params = JSONObject()
        params["userId"] = UserDataUtils.getUserBean().userId
        for (localMedia in picList!!) {
            val request = UploadRequest(
                "file", localMedia.compressPath,
                "multipart/form-data", params.toJSONString()
            )
            // Destructures the request into name, path, type and body, in the order its
            // constructor takes them.
            val (fileName, filePath, fileType, body) = request
            val requestBody = EntityUtils.toFileBody(
                body,
                fileName,
                filePath,
                fileType
            )
            mPresenter?.upLoadImage(auth, requestBody)
        }
    }

    // Counts filled profile sections out of 13, where photos are worth one: with no photos the
    // count starts at 12. QQ and WeChat count as one section missing if either is blank. The bar
    // shows the raw count; the text shows count / 13 rounded half-up to two places, times 100, so
    // a count of 10 gives 0.77 and "77%".
    private fun checkedProgress() {
        var count = if (photoList.size == 0)
            12
        else
            13
        if (et_qq_id.text.toString().trim().isEmpty()
            || et_wx_id.text.toString().trim().isEmpty()
        ) {
            --count
        }
        if (tv_sign.text.toString().trim().isEmpty())
            --count
        if (labels.size == 0)
            --count
        if (tv_job.text.toString().trim().isEmpty()) {
            --count
        }
        if (tv_income.text.toString().trim().isEmpty()) {
            --count
        }
        if (tv_height.text.toString().trim().isEmpty()) {
            --count
        }
        if (tv_weight.text.toString().trim().isEmpty()) {
            --count
        }
        if (tv_city.text.toString().trim().isEmpty()) {
            --count
        }
        // The bar gets the raw count, so its maximum must be 13 for a full bar to match 100%.
        progress.progress = count
        val progress =
            BigDecimal(count).divide(BigDecimal(13), 2, BigDecimal.ROUND_HALF_UP)
        tv_progress.text =
            getString(R.string.progress) + progress.multiply(BigDecimal(100))
                .toInt() + "%"
    }

    // The list is appended, not replaced, so a reload needs photoList cleared first.
    override fun queryPhotoListSuccess(list: List<UserPhotoEntity>) {
        photoAdapter?.addAll(list)
        checkedProgress()
    }

    override fun onFailed(message: String) {
        showToast(message)
    }

    override fun getTokenSuccess(entity: TokenEntity) {
        uploadFile(entity)
    }

    // Uses imageType to route the returned filePath: 1 shows it as the new portrait and keeps it
    // for saving, 2 saves it as an album photo on the server.
    override fun upLoadFileSuccess(json: JSONObject) {
        if (imageType == 1) {
            portrait = json.getString("filePath")
            Glide.with(this).load("http://uploads.example/" + portrait).into(civ_icon)
        } else if (imageType == 2) {
            val params = JSONObject()
            params["userId"] = UserDataUtils.getUserBean().userId
            params["url"] = json.getString("filePath")
            mPresenter?.savePhoto(params)
        }
    }


    // The saved photo is appended to the adapter without calling checkedProgress, so the
    // percentage updates only on a later trigger.
    override fun savePhotoSuccess(entity: UserPhotoEntity) {
        photoAdapter?.add(entity)
    }

    // Copies the server's values back into the stored user, persists them, and returns RESULT_OK
    // to the caller before closing.
    override fun onUpdateSuccess(jsonObject: JSONObject) {
        val userBean = UserDataUtils.getUserBean()
        userBean.nickName = jsonObject.getString("nickName")
        userBean.portrait = jsonObject.getString("portrait")
        userBean.address = jsonObject.getString("address")
        userBean.birthDate = jsonObject.getString("birthDate")
        userBean.wechatId = jsonObject.getString("wechatId")
        userBean.qqId = jsonObject.getString("qqId")
        userBean.occupation = jsonObject.getString("occupation")
        userBean.income = jsonObject.getString("income")
        userBean.height = jsonObject.getIntValue("height")
        userBean.weight = jsonObject.getIntValue("weight")
        userBean.sign = jsonObject.getString("sign")
        UserDataUtils.setUserBean(JSON.toJSONString(userBean))
        showToast(getString(R.string.change_info_success))
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showTheHostDialog() {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_the_host_hint)
            .setConvertListener(EditInfoActivityShowTheHostDialogClosure(this))
            .show(supportFragmentManager)
    }

    // The save prompt cannot be dismissed by tapping outside it, so the user must choose one of
    // its actions.
    private fun showEditHint() {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_edit_save_hint)
            .setConvertListener(EditInfoActivityShowEditHintClosure(this))
            .setOutCancel(false)
            .show(supportFragmentManager)
    }

    // A null or empty label list shows the hint text in place of the list; otherwise the labels
    // are appended to the adapter.
    override fun queryUserLabelSuccess(entity: UserLabelEntity) {
        if (entity.labels == null || entity.labels.size == 0) {
            tv_label_hint.visibility = View.VISIBLE
            recyclerview_label.visibility = View.GONE
        } else {
            tv_label_hint.visibility = View.GONE
            recyclerview_label.visibility = View.VISIBLE
            labelAdapter?.addAll(entity.labels)
        }
        checkedProgress()
    }
}
