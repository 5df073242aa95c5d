/*
 * Shows the signed-in user's earnings as a list that grows by one page per request, and opens a
 * detail screen for a tapped row. initView wires the refresh layout and adapter, start loads the
 * first page, and results come back from the presenter through onSuccess or onFailed. The page
 * counter, incomeList and the adapter are shared state: refresh empties the list and resets the
 * counter, while load-more only advances it.
 */
package com.normerex.kiki.ui.activity.me

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.DataCollectionEntity
import com.normerex.kiki.bean.IncomeEntity
import com.normerex.kiki.mvp.contract.IncomeContract
import com.normerex.kiki.mvp.presenter.IncomePresenter
import com.normerex.kiki.ui.adapter.IncomeAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_income.*

class IncomeActivity : KiKiBaseMvpActivity<IncomeContract.View, IncomeContract.Presenter>(),
    IncomeContract.View, OnRefreshLoadMoreListener {
    private var adapter: IncomeAdapter? = null
    // Holds the last requested page; it is increased before each request, so the first request
    // asks for page 1.
    private var pageNo = 0
    private var pageSize = 20
    private var incomeList: ArrayList<DataCollectionEntity> = ArrayList()
    override fun getCreatePresenter(): IncomeContract.Presenter {
        return IncomePresenter()
    }

    override fun initView() {
        super<KiKiBaseMvpActivity>.initView()
        setTitleAndBack(getString(R.string.earnings_detail))
        refreshLayout.setOnRefreshLoadMoreListener(this)
        recyclerview.layoutManager = LinearLayoutManager(this)
        // The adapter is built on incomeList itself, so clearing that list in onRefresh empties
        // the rows and the click handler reads the tapped row from it by position.
        adapter = IncomeAdapter(incomeList)
        recyclerview.adapter = adapter
        adapter?.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {
                R.id.rl_item -> {
                    val intent = Intent()
                    // The whole row is serialised to JSON under "incomeDetail", the key
                    // IncomeDetailActivity reads and parses back into a DataCollectionEntity.
                    intent.putExtra("incomeDetail", JSON.toJSONString(incomeList[position]))
                    next(IncomeDetailActivity::class.java, intent)
                }

            }

        }
    }

    override fun start() {
        queryIncomeList()
    }

    private fun queryIncomeList() {
        val jsonObject = JSONObject()
        jsonObject["userId"] = UserDataUtils.getUserBean().userId
        pageNo++
        jsonObject["pageNo"] = pageNo
        jsonObject["pageSize"] = pageSize
        mPresenter?.queryIncomeList(jsonObject)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        queryIncomeList()
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        incomeList.clear()
        adapter?.notifyDataSetChanged()
        // Reset to 0 so the next query asks for page 1 again; e.g. after pages 1 to 3, refresh
        // starts over at 1.
        pageNo = 0
        queryIncomeList()
        refreshLayout.finishRefresh()
    }

    override fun onSuccess(entity: IncomeEntity) {
        adapter?.addAll(entity.dataCollection)
    }

    override fun onFailed(message: String) {
        this.showToast(message)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_income
    }
}
