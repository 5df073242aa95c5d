/*
 * Shows a user's photos in a three-column grid and opens a full-screen pager when a photo is
 * tapped. The user id and nickname come in as intent extras. start sends a UserPhotoList request
 * through the presenter, which reports back through requestPhotoListSuccess or onError. Results
 * are appended to the adapter, and the tap handler builds absolute image URLs from the list field
 * given to that adapter.
 */
package com.normerex.kiki.ui.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.awen.photo.photopick.controller.PhotoPagerConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.mvp.contract.UserPhotoContract
import com.normerex.kiki.mvp.presenter.UserPhotoPresenter
import com.normerex.kiki.request.UserPhotoList
import com.normerex.kiki.ui.adapter.PhotoAdapter
import com.priroria.baselibs.ext.showToast

class UserPhotoActivity : KiKiBaseMvpActivity<UserPhotoContract.View, UserPhotoContract.Presenter>(), UserPhotoContract.View {
    override fun attachLayoutRes(): Int = R.layout.activity_user_photo

    override fun getCreatePresenter(): UserPhotoContract.Presenter = UserPhotoPresenter()

    /**
     * Handed to PhotoAdapter in initView and read again by the tap handler, so its order must
     * match the grid for a tapped position to open the right photo.
     */
    private var list: MutableList<UserPhotoEntity> = mutableListOf()

    private var adapter: PhotoAdapter? = null


    override fun initView() {
        super.initView()
        setTitleAndBack("${intent.getStringExtra("nickName")}的相册")

        val gridLayoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = gridLayoutManager
        adapter = PhotoAdapter(list)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when (view.id) {
                    R.id.sdv_image -> {


                        // Photo paths are relative; prefix them with the storage host
                        val list: ArrayList<String> = arrayListOf()
                        // Rebuilt on every tap from the whole list, so index i in the grid picks
                        // the matching URL; an entry whose url is a.jpg becomes the prefix
                        // followed by a.jpg.
                        list.addAll(this@UserPhotoActivity.list.mapTo(ArrayList()) { "http://photos.example/" + it.url })


                        PhotoPagerConfig.Builder(this@UserPhotoActivity)
                                .setBigImageUrls(list)
                                .setPosition(i)
                                .setOpenDownAnimate(false)
                                .build()
                    }
                }

            }
        })
    }


    override fun start() {
        val userId = intent.getStringExtra("userId")
        val userPhotoList = UserPhotoList(userId)
        // Skipped when no presenter is attached.
        mPresenter?.requestPhotoList(userPhotoList)
    }

    override fun onError(message: String) {
        showToast(this, message)
    }

    override fun requestPhotoListSuccess(list: MutableList<UserPhotoEntity>) {
        // Appends rather than replaces, so a later successful response adds its items after those
        // already shown.
        adapter?.addData(list)
    }
}
