/*
 * Lists one category of push messages, chosen by the informType extra. initView sets the title and
 * wires the adapter over the list field. start asks the presenter for the messages, and
 * queryPushMsgByTypeSuccess replaces the list contents and refreshes the adapter. Tapping a row's
 * child view opens either an activity detail or a user's profile.
 */
package com.normerex.kiki.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.QueryPushMsgByTypeBean
import com.normerex.kiki.mvp.contract.InformMsgContract
import com.normerex.kiki.mvp.presenter.InformMsgPresenter
import com.normerex.kiki.request.QueryPushMsgByTypeRequest
import com.normerex.kiki.ui.adapter.InformMsgAdapter
import com.normerex.kiki.utils.ToastUtil
import com.normerex.kiki.utils.UserDataUtils

/**
 * 一类系统通知的列表 (informType: 1系统消息，2活动跟踪，3礼物领取，4我的互动)
 */
class InformMsgActivity : KiKiBaseMvpActivity<InformMsgContract.View, InformMsgContract.Presenter>(),
    InformMsgContract.View {

    /**
     * Shared with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private val list = ArrayList<QueryPushMsgByTypeBean.DataCollectionBean>()
    private lateinit var adapter: InformMsgAdapter

    override fun getCreatePresenter(): InformMsgContract.Presenter = InformMsgPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_inform_msg

    override fun initView() {
        super.initView()
        val titles = arrayOf("系统消息", "活动跟踪", "礼物领取", "我的互动")
        val type = intent.getIntExtra("informType", 1)
        // The index is clamped, so a missing extra gives the first title and a type of 7 gives the
        // last. The request in start still sends the raw type.
        findViewById<TextView>(R.id.tv_title).text = titles[(type - 1).coerceIn(0, 3)]
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        adapter = InformMsgAdapter(list)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = list[position]
            // Only the tv_see child on an item with modeType 2 opens the activity detail; any
            // other child click opens the sender's profile.
            if (view.id == R.id.tv_see && item.modeType == 2) {
                val intent = Intent(this, ActiveDetailActivity::class.java)
                // A null or non-numeric businessId sends 0.
                intent.putExtra("activeId", item.businessId?.toIntOrNull() ?: 0)
                startActivity(intent)
            } else {
                val intent = Intent(this, HomeDetailActivity::class.java)
                intent.putExtra("profileId", item.sendUserId)
                intent.putExtra("portrait", item.portrait)
                startActivity(intent)
            }
        }
        val recycler = findViewById<RecyclerView>(R.id.rv_inform)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    override fun start() {
        val type = intent.getIntExtra("informType", 1)
        mPresenter?.queryPushMsgByType(QueryPushMsgByTypeRequest(UserDataUtils.getUserBean().userId, type, 1, 50))
    }

    override fun queryPushMsgByTypeSuccess(bean: QueryPushMsgByTypeBean) {
        list.clear()
        // A null dataCollection leaves the list empty.
        bean.dataCollection?.let { list.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    override fun queryPushMsgByTypeFailed(message: String) {
        // On failure the list keeps what it showed before.
        ToastUtil.showShortMessage(this, message)
    }
}
