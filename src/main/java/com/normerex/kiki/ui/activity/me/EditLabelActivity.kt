/*
 * Lets the user move labels between a selected list and a pool of available labels, then saves the
 * selection. start loads the user's current labels, and only that success callback requests the
 * label config, whose entries are filtered against the current selection before they fill the
 * pool. A tap in either list moves that label to the other list and adjusts count, which caps
 * additions at three. Saving joins the selection with commas and sends it; on success the screen
 * returns RESULT_OK and closes.
 */
package com.normerex.kiki.ui.activity.me

import android.app.Activity
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.UserLabelEntity
import com.normerex.kiki.mvp.contract.LabelContract
import com.normerex.kiki.mvp.presenter.LabelPresenter
import com.normerex.kiki.ui.adapter.LabelAdapter
import com.normerex.kiki.utils.DensityUtil
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.FlowLayoutManager
import com.normerex.kiki.view.SpaceItemDecoration
import com.priroria.baselibs.ext.showToast
import kotlinx.android.synthetic.main.activity_edit_label.*

class EditLabelActivity : KiKiBaseMvpActivity<LabelContract.View, LabelContract.Presenter>(),
    LabelContract.View {
    override fun getCreatePresenter(): LabelContract.Presenter =
        LabelPresenter()

    // Each adapter wraps one of the lists below, and the click handlers read the tapped label from
    // those lists by position.
    private var defaultAdapter: LabelAdapter? = null
    private var selectedAdapter: LabelAdapter? = null
    private var selectedLabels: ArrayList<String> = arrayListOf()
    private var defaultLabels: ArrayList<String> = arrayListOf()
    // Number of selected labels, kept by hand on each move and set from the server on load rather
    // than read from selectedLabels.size.
    private var count = 0
    override fun initView() {
        super.initView()
        setTitleAndTxtBack(getString(R.string.me_label),getString(R.string.save),View.OnClickListener {
            onSave()
        })

        recyclerview_selected.addItemDecoration(
            SpaceItemDecoration(
                DensityUtil.dip2px(8f), DensityUtil.dip2px(
                    8f
                )
            )
        )
        recyclerview_selected.layoutManager = FlowLayoutManager()
        selectedAdapter = LabelAdapter(selectedLabels)
        selectedAdapter?.select(true)
        recyclerview_selected.adapter = selectedAdapter
        selectedAdapter?.setOnItemChildClickListener { _, _, position ->
            // 从已选标签移回默认标签
            defaultAdapter?.addLabel(selectedLabels[position])
            selectedAdapter?.removeLabel(position)
            count--
            tv_select_count.text = getString(R.string.label_count, count)
        }

        recyclerview_default.addItemDecoration(
            SpaceItemDecoration(
                DensityUtil.dip2px(8f), DensityUtil.dip2px(
                    8f
                )
            )
        )
        recyclerview_default.layoutManager = FlowLayoutManager()
        defaultAdapter = LabelAdapter(defaultLabels)
        defaultAdapter?.select(false)
        recyclerview_default.adapter = defaultAdapter
        defaultAdapter?.setOnItemChildClickListener { _, _, position ->
            if (count < 0 || count > 2) {
                showToast(this, getString(R.string.edit_label_select_tips))
            } else {
                // 从默认标签移到已选标签
                selectedAdapter?.addLabel(defaultLabels[position])
                defaultAdapter?.removeLabel(position)
                count++
                tv_select_count.text = getString(R.string.label_count, count)
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_edit_label

    private fun onSave() {
        // 获取已选标签
        if (selectedLabels.size != 0) {
            val selectLabels = StringBuffer()
            for (index in 0 until selectedLabels.size) {
                if (index == selectedLabels.size - 1) {
                    selectLabels.append(selectedLabels[index])
                } else {
                    selectLabels.append(selectedLabels[index])
                    selectLabels.append(",")
                }
            }
            insertUserLabel(selectLabels.toString())
        } else {
            insertUserLabel("")
        }
    }

    override fun start() {
        queryUserLabel()
    }

    private fun queryUserLabel() {
        val jsonObject = JSONObject()
        jsonObject["userId"] = UserDataUtils.getUserBean().userId
        // Gender 1 maps to type 1 and any other value maps to type 2; the config and insert
        // requests use the same mapping.
        if (UserDataUtils.getUserBean().gender == 1) {
            jsonObject["type"] = 1
        } else {
            jsonObject["type"] = 2
        }
        mPresenter?.queryUserLabel(jsonObject)
    }

    private fun queryLabelConfig() {
        val jsonObject = JSONObject()
        if (UserDataUtils.getUserBean().gender == 1) {
            jsonObject["type"] = 1
        } else {
            jsonObject["type"] = 2
        }
        mPresenter?.queryLabelConfig(jsonObject)
    }

    private fun insertUserLabel(labelString: String) {
        val jsonObject = JSONObject()
        jsonObject["userId"] = UserDataUtils.getUserBean().userId
        if (UserDataUtils.getUserBean().gender == 1) {
            jsonObject["type"] = 1
        } else {
            jsonObject["type"] = 2
        }
        jsonObject["labelString"] = labelString
        mPresenter?.insertUserLabel(jsonObject)
    }

    override fun onFailed(message: String) {
        showToast(this, message)
    }

    override fun insertLabelSuccess() {
        // The result carries no Intent data, so the saved labels are not passed back to the
        // caller.
        setResult(Activity.RESULT_OK)
        AppManager.getAppManager().finishActivity()
    }

    override fun queryLabelConfigSuccess(list: ArrayList<String>) {
        // Drops labels that are already selected so that none appears in both lists; this changes
        // the list that was passed in.
        list.removeAll(selectedLabels)
        defaultAdapter?.addAll(list)
    }

    override fun queryUserLabelSuccess(entity: UserLabelEntity) {
        // Null labels leave count at 0 and add nothing, and the config query still runs.
        count = if (entity.labels == null) 0 else {
            selectedAdapter?.addAll(entity.labels!!)
            entity.labels!!.size
        }
        tv_select_count.text = getString(R.string.label_count, count)
        // Chained here so the config list is requested only after the user's labels have reached
        // selectedAdapter, because queryLabelConfigSuccess filters against them.
        queryLabelConfig()
    }
}
