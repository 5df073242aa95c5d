/*
 * Shows the signed-in user's photos in a three-column grid, and lets the user upload new photos or
 * delete chosen ones through the presenter. Uploading is a callback chain: the upload button asks
 * the presenter to open the picker, onActivityResult stores the picks and requests a token,
 * getTokenSuccess uploads each pick, and each uploaded path is saved as a photo and then added to
 * the grid. Edit mode swaps the title's right button between edit and cancel and shows the delete
 * button. While in edit mode, checked rows are counted from the adapter's callbacks and their ids
 * are sent for deletion.
 */
package com.normerex.kiki.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSONObject
import com.awen.photo.photopick.controller.PhotoPagerConfig
import com.luck.picture.lib.config.PictureConfig
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.mvp.contract.MePhotoContract
import com.normerex.kiki.mvp.presenter.MePhotoPresenter
import com.normerex.kiki.request.UploadRequest
import com.normerex.kiki.request.UserPhotoList
import com.normerex.kiki.ui.adapter.MyPhotoAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.priroria.baselibs.utils.EntityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.activity_me_photo.*

class MePhotoActivity : KiKiBaseMvpActivity<MePhotoContract.View, MePhotoContract.Presenter>(), MePhotoContract.View, MyPhotoAdapter.FooterRecyclerItemListener, View.OnClickListener {

    override fun getCreatePresenter(): MePhotoContract.Presenter {
        return MePhotoPresenter()
    }

    // Both the grid and the delete and viewer logic read photoList, so the adapter is built on
    // this same list.
    private var adapter: MyPhotoAdapter? = null
    private val photoList = ArrayList<UserPhotoEntity>()
    // Number of rows currently checked for deletion, shown on the delete button; onCancel sets it
    // back to 0.
    private var count: Int = 0
    // Photos picked in the picker; uploadFile needs this set before the token callback comes back.
    private var picList: List<LocalMedia>? = null

    override fun initView() {
        super.initView()
        val titleStr = getString(R.string.me_photo)
        val endStr = getString(R.string.edit)
        // First lambda runs on the right-hand "edit" text, second on back; back returns RESULT_OK
        // so the caller can refresh.
        setTitleAndTxtBack(titleStr, endStr, View.OnClickListener {
            onEditPhoto()
        }, View.OnClickListener {
            setResult(Activity.RESULT_OK)
            AppManager.getAppManager().finishActivity()
        })

        btn_upload.setOnClickListener(this)
        btn_delete.setOnClickListener(this)

        recyclerview.layoutManager =
            GridLayoutManager(this, 3)
        adapter = MyPhotoAdapter(this, photoList)
        adapter?.setLimit(false)
        recyclerview.adapter = adapter
        adapter?.setOnItemClick(this)
    }

    // Enters edit mode: the right text becomes "cancel", the upload button is swapped for delete,
    // and the adapter shows its delete markers.
    private fun onEditPhoto() {
        val titleStr = getString(R.string.me_photo)
        val endStr = getString(R.string.cancel)
        setTitleAndTxtBack(titleStr, endStr, View.OnClickListener {
            onCancel()
        }, View.OnClickListener {
            setResult(Activity.RESULT_OK)
            AppManager.getAppManager().finishActivity()
        })

        btn_upload.visibility = View.GONE
        btn_delete.visibility = View.VISIBLE
        adapter?.showDeleteBtn(true)
    }

    // Leaves edit mode and restores the same title setup as initView.
    private fun onCancel() {
        count = 0
        val titleStr = getString(R.string.me_photo)
        val endStr = getString(R.string.edit)
        setTitleAndTxtBack(titleStr, endStr, View.OnClickListener {
            onEditPhoto()
        }, View.OnClickListener {
            setResult(Activity.RESULT_OK)
            AppManager.getAppManager().finishActivity()
        })

        btn_delete.visibility = View.GONE
        btn_upload.visibility = View.VISIBLE
        adapter?.showDeleteBtn(false)
    }

    // Sends only rows with isChecked set, as {"ids":[...]}; with nothing checked no request is
    // made.
    private fun onDeletePhoto() {
        val ids = ArrayList<Int>()
        photoList.forEach {
            if(it.isChecked){
                ids.add(it.id)
            }
        }

        if (ids.size == 0){
            return
        }

        val obj = JSONObject()
        obj["ids"] = ids
        mPresenter?.deleteUserPhoto(obj)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_me_photo
    }

    override fun start() {
        queryMyPhoto()
    }

    private fun queryMyPhoto() {
        val request = UserPhotoList(userId = UserDataUtils.getUserBean().userId)
        mPresenter?.queryMyPhoto(request)
    }

    // Appends the rows, so callers that reload must clear photoList first, as deleteUserPhoto
    // does.
    override fun queryPhotoListSuccess(list: List<UserPhotoEntity>) {
        adapter?.addAll(list)
    }

    override fun onFooterClick(view: View?) {

    }

    override fun onFailed(message: String) {
        showToast(message)
    }

    override fun getTokenSuccess(entity: TokenEntity) {
        uploadFile(entity)
    }

    // Runs once per uploaded file and saves the returned filePath as a photo for the current user.
    override fun upLoadFileSuccess(json: JSONObject) {
        val param = JSONObject()
        param["userId"] = UserDataUtils.getUserBean().userId
        param["url"] = json.getString("filePath")
        mPresenter?.savePhoto(param)
    }

    override fun savePhotoSuccess(entity: UserPhotoEntity) {
        adapter?.add(entity)
    }

    // After a delete succeeds, the list is cleared and fetched again, then edit mode is left,
    // which also resets the checked count.
    override fun deleteUserPhoto() {
        photoList.clear()
        queryMyPhoto()
        onCancel()
    }

    // Opens a full-screen viewer over every photo that has a url, starting at the tapped cell's
    // adapter position.
    override fun onItemClick(view: View?) {
        val imgs = ArrayList<String>()
        if (photoList.isNotEmpty()) {
            photoList.forEach {
                if (!TextUtils.isEmpty(it.url)) {
                    val url = "http://photos.example/" + it.url
                    imgs.add(url)
                }
            }
        }
        if (imgs.size == 0) return
        val pos = recyclerview.getChildAdapterPosition(view!!)
        PhotoPagerConfig.Builder(this)
            .setBigImageUrls(imgs)
            .setPosition(pos)
            .setOpenDownAnimate(false)
            .build()
    }

    // flag true means a row was checked and false means it was unchecked; with two checked the
    // label reads the delete text plus "（ 2 ）".
    override fun onItemRemoveClick(flag: Boolean) {
        if (flag){
            count++
        }else{
            count--
        }

        if (count > 0) {
            btn_delete.text = getString(R.string.delete_photo) + "（ $count ）"
        }else{
            btn_delete.text = getString(R.string.delete_photo)
        }
    }

    // Builds one multipart request per picked image from its compressed path, each carrying the
    // same userId JSON and bearer token, so n picks give n upload calls.
    private fun uploadFile(entity: TokenEntity) {
        // 上传文件
        val token = "Bearer ${entity.access_token}"
        val param = JSONObject()
        param["userId"] = UserDataUtils.getUserBean().userId
        picList!!.forEach { local ->
            val request = UploadRequest(
                fileParam = "file",
                path = local.compressPath,
                type = "multipart/form-data",
                json = param.toJSONString()
            )

            val body = EntityUtils.toFileBody(request.json, request.fileParam, request.path, request.type)
            mPresenter?.upLoadActiveImage(token, body)
        }
    }

    // Only a successful picker result starts an upload; other request codes and cancelled results
    // are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
            //----------从相册选择照片返回----------//
                PictureConfig.CHOOSE_REQUEST -> {
                    picList = PictureSelector.obtainMultipleResult(data)
                    // A null result stops here, so no token is requested and nothing is uploaded.
                    if (picList == null) return
                    val param = JSONObject()
                    param["userId"] = UserDataUtils.getUserBean().userId
                    mPresenter?.getToken(param)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_upload -> {
                mPresenter?.selectPhoto(this)
            }

            R.id.btn_delete -> {
                onDeletePhoto()
            }
        }
    }
}
