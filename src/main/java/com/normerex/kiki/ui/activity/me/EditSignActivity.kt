/*
 * Edits the user's signature and hands it back to the caller. The field starts from the "sign"
 * extra or the stored user signature. start requests preset signatures and shows them in a list,
 * and tapping one copies it into the field. Completing returns the trimmed text under "sign" with
 * RESULT_OK, or shows a toast if the text is blank.
 */
package com.normerex.kiki.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.mvp.contract.SignContract
import com.normerex.kiki.mvp.presenter.SignPresenter
import com.normerex.kiki.ui.adapter.SignAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import kotlinx.android.synthetic.main.activity_edit_sign.*

/**
 * 编辑个签
 */
class EditSignActivity : KiKiBaseMvpActivity<SignContract.View, SignContract.Presenter>(),SignContract.View {
    override fun getCreatePresenter(): SignContract.Presenter = SignPresenter()
    private var adapter:SignAdapter?=null
    private val signs = arrayListOf<String>()

    override fun initView() {
        super.initView()
        setTitleAndTxtBack(getString(R.string.title_sign), getString(R.string.complete), View.OnClickListener {
            onComplete()
        })

        // An empty or missing "sign" extra falls back to the stored user signature, and the field
        // stays blank if that is empty too.
        val sign = intent.getStringExtra("sign")
        if(TextUtils.isEmpty(sign)){
            if(UserDataUtils.getUserBean().sign.isNotEmpty()){
                tet_sign.setText(UserDataUtils.getUserBean().sign)
            }
        }else{
            tet_sign.setText(sign)
        }

        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = SignAdapter(signs)
        recyclerview.adapter = adapter
        // Tapping a preset replaces the text, puts the cursor at its end and marks that row in the
        // adapter.
        adapter?.setOnItemChildClickListener { _, _, position ->
            tet_sign.setText(signs[position])
            tet_sign.setSelection(signs[position].length)
            adapter?.select(position)
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_edit_sign

    private fun onComplete(){
        // Whitespace-only input counts as empty, and the value returned is the trimmed text.
        if(tet_sign.text.toString().trim().isNotEmpty()){
            val intent = Intent()
            intent.putExtra("sign",tet_sign.text.toString().trim())
            setResult(Activity.RESULT_OK,intent)
            AppManager.getAppManager().finishActivity()
        }else{
            showToast(this,getString(R.string.please_input_sign))
        }
    }

    override fun start() {
        querySignConfig()
    }

    private fun querySignConfig(){
        val jsonObject = JSONObject()
        jsonObject["type"] = 5
        mPresenter?.querySignConfig(jsonObject)
    }

    override fun querySignConfigSuccess(arrayList: ArrayList<String>) {
        // Presets are appended through the adapter, which was built on signs, the list the click
        // handler indexes by position.
        adapter?.addData(arrayList)
    }

    override fun onFailed(message: String) {
        showToast(this,message)
    }
}
